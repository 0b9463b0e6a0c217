/*
 * Builds a dark, translucent row holding an icon and a line of text taken from a ToastConfig.
 * Shows that row as a long custom toast, but only when the active policy config matches the
 * rewardVideo parameter.
 */
package com.to.tosdk;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.to.base.AppContext;
import com.to.base.common.DisplayUtils;
import com.to.base.common.ImageLoader;
import com.to.base.core.PolicyHolder;
import com.to.base.network2.ToastConfig;

public class ToRewardVideoInduceLayout extends LinearLayout {

    public ToRewardVideoInduceLayout(Context context, ToastConfig config) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // The colour 0xcc000000 is black at alpha 204 of 255, about 80% opaque. The text is set to
        // opaque white over it.
        setBackgroundColor(0xcc000000);
        int padding = DisplayUtils.dp2px(12);
        setPadding(padding, padding, padding, padding);
        ImageView iconView = new ImageView(context);
        // The icon is a fixed 24dp square that ImageLoader fills from config.getIcon(). The text
        // view is added after it with default layout parameters.
        addView(iconView, DisplayUtils.dp2px(24), DisplayUtils.dp2px(24));
        new ImageLoader().load(iconView, config.getIcon());
        TextView textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setText(config.getDocuments());
        addView(textView);
    }

    public static void showInduceToast() {
        ToastConfig config = PolicyHolder.using;
        // Nothing is shown when no policy config is active or when it does not match rewardVideo.
        // Both the toast and the layout use the application context from AppContext.
        if (config != null && config.matchesJsonParam("rewardVideo")) {
            Toast toast = new Toast(AppContext.getContext());
            toast.setView(new ToRewardVideoInduceLayout(AppContext.getContext(), config));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
