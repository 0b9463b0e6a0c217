/*
 * Starts the reward activity's countdown for the ad once the media player is prepared. It does
 * nothing if countdownStarted is already set, so a repeated prepare callback does not start the
 * countdown again.
 */
package com.to.tosdk.activity.view;

import android.media.MediaPlayer;

import com.tmsdk.module.ad.StyleAdEntity;

class RewardVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ToRewardAdActivity activity;
    final StyleAdEntity ad;

    RewardVideoPreparedListener(ToRewardAdActivity activity, StyleAdEntity ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!activity.countdownStarted) {
            activity.showCountDown(ad);
        }
    }
}
