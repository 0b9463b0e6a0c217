/* Shared by the ad-network stand-ins in stubs/sdk (TopOn, TT, GDT): a plain ad "screen". A full-screen ad
 * is a dialog naming its placement that "plays" for PLAY_MILLIS, then ends and closes; tapping its text
 * is a click, its close button closes it early. An ad in a view is a text view added to the container. */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdScreen {

    public static final long PLAY_MILLIS = 3000;

    public interface Events {
        void onShow();

        void onClick();

        default void onEnd() {
        }

        default void onClose() {
        }
    }

    private static TextView text(Context context, String text, int background) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public static void play(Activity activity, String placementId, final Events events) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView ad = text(activity, "广告 " + placementId, Color.DKGRAY);
        ad.setOnClickListener(v -> events.onClick());
        TextView close = text(activity, "关闭", Color.RED);
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        layout.addView(close);
        final Runnable end = () -> {
            events.onEnd();
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            ad.removeCallbacks(end);
            events.onClose();
        });
        dialog.setContentView(layout);
        dialog.show();
        events.onShow();
        ad.postDelayed(end, PLAY_MILLIS);
    }

    public static void inView(ViewGroup container, String placementId, final Events events) {
        TextView ad = text(container.getContext(), "广告 " + placementId, Color.DKGRAY);
        ad.setOnClickListener(v -> events.onClick());
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        events.onShow();
    }
}
