/*
 * Per-platform ad operations. AdShowManager resolves an implementation from the slot's current
 * platform on each call and forwards the call to it.
 */
package com.to.adsdk.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.listener.AdLoadListener;
import com.to.adsdk.listener.AdRequestListener;
import com.to.adsdk.listener.AdShowListener;

public interface AdHandler {
    void requestAd(Activity activity, AdSlot slot, AdRequestListener listener);

    void loadAd(Activity activity, AdSlot slot, AdLoadListener listener);

    void showAd(Activity activity, AdSlot slot, AdShowListener listener);

    void showAdInView(Activity activity, AdSlot slot, View skipTarget, ViewGroup container, AdListener listener);
}
