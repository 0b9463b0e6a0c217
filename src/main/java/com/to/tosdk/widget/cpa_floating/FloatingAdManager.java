/*
 * Places one floating button per activity in the activity's content view. On tap, it loads a
 * download-list ad and shows it for that activity. Buttons are held in a WeakHashMap keyed by
 * activity, so an entry is dropped once its activity is garbage-collected; removeButton detaches
 * it sooner. The autoGuide flag starts true. Once onPageExit clears it, it stays false for every
 * later list shown through the shared instance.
 */
package com.to.tosdk.widget.cpa_floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.common.ToastUtils;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.ToAdListener;
import com.to.tosdk.ad.download_list_new.ToDownloadListAdNew;

import java.util.Map;
import java.util.WeakHashMap;

public class FloatingAdManager {

    private static final FloatingAdManager INSTANCE = new FloatingAdManager();
    private final Map<Activity, View> buttons = new WeakHashMap<>();
    private boolean autoGuide = true;

    public static FloatingAdManager getInstance() {
        return INSTANCE;
    }

    public void addButton(final Activity activity, int xPixScreen, int yPixScreen, int xPixItem, int yPixItem,
                          final ToDownloadListAdNew.DownloadListNewListener listener) {
        // A second add for the same activity is ignored, even if it brings a new position or
        // listener.
        if (buttons.containsKey(activity)) {
            return;
        }
        TextView button = new TextView(activity);
        button.setText(R.string.to_cpa_floating_action);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.to_bg_floating);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(activity, listener);
            }
        });
        // Width and height come from the item sizes, and the screen values become the left and top
        // margins. So 100, 200, 80, 80 places an 80 by 80 button 100 px from the left and 200 px
        // from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(xPixItem, yPixItem);
        params.leftMargin = xPixScreen;
        params.topMargin = yPixScreen;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
        buttons.put(activity, button);
    }

    public void removeButton(Activity activity) {
        View button = buttons.remove(activity);
        // This is null when no button was added for the activity, so removing twice does nothing.
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }

    public void onPageExit() {
        autoGuide = false;
    }

    private void openList(final Activity activity, final ToDownloadListAdNew.DownloadListNewListener listener) {
        ToSdkAd.getInstance().loadDownloadListAdNew(new ToAdListener<ToDownloadListAdNew>() {
            @Override
            public void onAdLoaded(ToDownloadListAdNew adList) {
                // autoGuide is read when the ad finishes loading, not when the button was tapped.
                adList.showDownloadListAd(activity, ToAdFlavorConfig.sCpaCoinCount, autoGuide, 0, listener);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        }, 10);
    }
}
