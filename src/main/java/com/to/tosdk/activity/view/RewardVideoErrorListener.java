/*
 * Handles a reward video playback error: it logs what and extra, reports an event for currentAd
 * with the activity's ad type and shows the load-failed dialog.
 */
package com.to.tosdk.activity.view;

import android.media.MediaPlayer;

import com.to.base.common.TLog;

class RewardVideoErrorListener implements MediaPlayer.OnErrorListener {
    final ToRewardAdActivity activity;

    RewardVideoErrorListener(ToRewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        TLog.d("ToSdkAd", "onAdError", "what:" + what + " extra:" + extra);
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000031", this.activity.getAdType());
        this.activity.showLoadFailedDialog();
        // Returning true tells the player that this listener has handled the error.
        return true;
    }
}
