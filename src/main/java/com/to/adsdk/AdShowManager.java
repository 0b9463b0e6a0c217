/*
 * Routes ad load, show, request and in-view display calls for an AdSlot to the platform handler
 * chosen by the slot's current ad item. resolveHandler does that choice, and each entry point
 * either forwards to the handler or reports error code -9998 to its listener when no handler
 * matches; showAd just does nothing in that case. For in-view ads, the caller's listener is
 * wrapped in a DelegatingAdListener that is shared by the handler, the countdown listener and the
 * skip click listener. The one splash listener held here is read by every DelegatingAdListener on
 * each event.
 */
package com.to.adsdk;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.to.ad.ToAdConfigInfo;
import com.to.ad.ToAdError;
import com.to.ad.splash.ToSplashAdListener;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.listener.AdLoadListener;
import com.to.adsdk.listener.AdRequestListener;
import com.to.adsdk.listener.AdShowListener;
import com.to.adsdk.platform.AdHandler;
import com.to.adsdk.platform.BaseAdHandler;
import com.to.adsdk.platform.GdtAdHandler;
import com.to.adsdk.platform.TopOnAdHandler;
import com.to.adsdk.platform.TtAdHandler;
import com.to.base.common.TLog;
import com.to.base.ui.widget.CircleCountDownProgressbar;

public class AdShowManager {

    /**
     * The nested holder class creates the single instance the first time getInstance touches it,
     * and class initialization makes that step thread-safe.
     */
    final static class InstanceHolder {
        final static AdShowManager INSTANCE = new AdShowManager();
    }

    public static AdShowManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Package-private so that DelegatingAdListener can read it on each event. Setting a new
     * listener replaces the old one for all in-flight ads, and null turns splash forwarding off.
     */
    ToSplashAdListener splashListener;

    /**
     * A null slot gives null. So does an unknown platform string, including the empty string a
     * slot returns when it has no current item, and that case also logs an error with the slot's
     * platform ad id.
     */
    private AdHandler resolveHandler(AdSlot slot) {
        BaseAdHandler handler = null;
        if (slot != null) {
            switch (slot.getCurrentAdPlatform()) {
                case ToAdConfigInfo.AD_PLATFORM_TYPE_AT:
                    handler = TopOnAdHandler.getInstance();
                    break;
                case ToAdConfigInfo.AD_PLATFORM_TYPE_TT:
                    handler = TtAdHandler.getInstance();
                    break;
                case ToAdConfigInfo.AD_PLATFORM_TYPE_GDT:
                    handler = GdtAdHandler.getInstance();
                    break;
                default:
                    TLog.e("ToSdk", "AdManager", slot.getCurrentPlatformAdId(), "配置有误，请检查配置");
                    break;
            }
        }
        return handler;
    }

    /**
     * 闪屏广告监听
     */
    public void setSplashListener(ToSplashAdListener listener) {
        this.splashListener = listener;
    }

    /**
     * 拉取广告
     */
    public void loadAd(@NonNull Activity activity, @NonNull AdSlot slot, AdLoadListener loadListener) {
        AdHandler handler = resolveHandler(slot);
        if (handler == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed(new ToAdError(String.valueOf(-9998),
                        "no or wrong ad config"));
            }
        } else {
            handler.loadAd(activity, slot, loadListener);
        }
    }

    /**
     * 展示广告
     */
    public void showAd(@NonNull Activity activity, @NonNull AdSlot slot, AdShowListener showListener) {
        AdHandler handler = resolveHandler(slot);
        // Unlike the other entry points, a missing handler here gives the show listener no failure
        // callback.
        if (handler != null) {
            handler.showAd(activity, slot, showListener);
        }
    }

    /**
     * 在 View 中展示广告
     */
    public void showAdInView(Activity activity, AdSlot slot, View skipTarget,
                             @NonNull ViewGroup container, AdListener delegate) {
        AdHandler handler = resolveHandler(slot);
        if (handler == null) {
            if (delegate != null) {
                delegate.onAdError(new ToAdError(String.valueOf(-9998),
                        "no or wrong ad config"), null);
            }
        } else {
            // The wrapper is built before the skip view is wired, so handler, countdown and skip
            // all report through one object and its dismiss-once guard.
            DelegatingAdListener adListener = new DelegatingAdListener(this, delegate);
            // Other view types are passed to the handler unchanged, with no countdown or click
            // wiring.
            if (skipTarget instanceof CircleCountDownProgressbar) {
                ((CircleCountDownProgressbar) skipTarget)
                        .setCountDownListener(1,
                                new CountdownFinishListener(this, slot, adListener));
                skipTarget.setOnClickListener(new SkipClickListener(this, adListener, slot));
            }
            handler.showAdInView(activity, slot, skipTarget, container, adListener);
        }
    }

    /**
     * 请求广告
     */
    public void requestAd(Activity activity, AdSlot slot, AdRequestListener requestListener) {
        AdHandler handler = resolveHandler(slot);
        if (handler == null) {
            if (requestListener != null) {
                requestListener.onError(new ToAdError(String.valueOf(-9998),
                        "no or wrong ad config"), null);
            }
        } else {
            handler.requestAd(activity, slot, requestListener);
        }
    }
}
