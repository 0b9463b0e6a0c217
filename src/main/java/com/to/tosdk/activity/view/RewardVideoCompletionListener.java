/*
 * Handles the end of the reward video: it tells videoAdManager the video completed for currentAd
 * and sets finishedPlaying on the activity.
 */
package com.to.tosdk.activity.view;

import android.media.MediaPlayer;

class RewardVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ToRewardAdActivity activity;

    RewardVideoCompletionListener(ToRewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.videoAdManager.onVideoCompleted(ToRewardAdActivity.currentAd);
        this.activity.finishedPlaying = true;
    }
}
