/*
 * Shows a 64 dp floating button per activity. The button is created on the first show, moved on
 * later ones, and clamped to stay within the screen size captured by init(). Tapping any button
 * asks the global ad dispatcher for its current floating ad and handles a click on it, or shows a
 * toast when there is none. Buttons are kept in a WeakHashMap keyed by activity, and hide()
 * detaches the button and forgets it.
 */
package com.to.tosdk.widget.global_floating;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.common.DisplayUtils;
import com.to.base.common.ToastUtils;
import com.to.tosdk.ad.global.AdEventDispatcher;
import com.to.tosdk.ad.reserve.AdDownloadEvent;

import java.util.Map;
import java.util.WeakHashMap;

public class GlobalFloatingManager implements View.OnClickListener {

    private static final GlobalFloatingManager INSTANCE = new GlobalFloatingManager();
    private final Map<Activity, View> buttons = new WeakHashMap<>();
    private int screenWidth;
    private int screenHeight;

    public static GlobalFloatingManager getInstance() {
        return INSTANCE;
    }

    /**
     * init() must run before show(). Otherwise both sizes are zero, and every button is clamped to
     * position 0,0.
     */
    public void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void show(Activity activity, int x, int y) {
        int size = DisplayUtils.dp2px(64);
        View button = buttons.get(activity);
        if (button == null) {
            TextView textView = new TextView(activity);
            textView.setText(R.string.to_floating_action);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.to_bg_floating);
            // One shared click handler serves all activities, because the ad comes from the
            // dispatcher rather than from the button.
            textView.setOnClickListener(this);
            button = textView;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, new FrameLayout.LayoutParams(size, size));
            buttons.put(activity, button);
        }
        // Clamping example: on a 1080 px wide screen with a 192 px button, x = 1000 becomes 888
        // and x = -20 becomes 0.
        button.setX(Math.max(0, Math.min(x, screenWidth - size)));
        button.setY(Math.max(0, Math.min(y, screenHeight - size)));
        button.setVisibility(View.VISIBLE);
    }

    /**
     * hide() removes the button rather than hiding it, so the next show() builds a new button.
     */
    public void hide(Activity activity) {
        View button = buttons.remove(activity);
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }

    @Override
    public void onClick(View v) {
        AdDownloadEvent floatingAd = AdEventDispatcher.getInstance().getFloatingAd();
        if (floatingAd != null) {
            AdEventDispatcher.getInstance().handleClick(floatingAd);
        } else {
            ToastUtils.show(R.string.to_floating_empty);
        }
    }
}
