/*
 * Reward video ad that registers the caller's listener with VideoAdManager and then launches
 * ToRewardAdActivity for itself.
 */
package com.to.tosdk.ad.video;

import android.app.Activity;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.view.ToRewardAdActivity;
import com.to.tosdk.ad.download.DownloadAdImpl;

public class RewardVideoAdHolder extends DownloadAdImpl implements ToRewardVideoAd {

    public RewardVideoAdHolder(StyleAdEntity adEntity) {
        super(adEntity);
    }

    @Override
    public void showRewardVideoAd(Activity activity, RewardVideoListener listener) {
        // Registration comes first, so events reported to VideoAdManager for this ad reach the
        // listener; a null listener is not stored.
        VideoAdManager.getInstance().register(this, listener);
        ToRewardAdActivity.start(activity, ToSdkAd.TO_REWARD_VIDEO_AD, this);
    }
}
