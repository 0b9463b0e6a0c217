/*
 * Handles the dialog button that restarts the reward video: it sets the video URI from currentAd's
 * entity and starts playback, and it does nothing when currentAd or its entity is null.
 */
package com.to.tosdk.activity.view;

import android.content.DialogInterface;
import android.net.Uri;

class RewardVideoReplayListener implements DialogInterface.OnClickListener {
    final ToRewardAdActivity activity;

    RewardVideoReplayListener(ToRewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ToRewardAdActivity.currentAd != null && ToRewardAdActivity.currentAd.getAdEntity() != null) {
            this.activity.videoView.setVideoURI(Uri.parse(ToRewardAdActivity.currentAd.getAdEntity().mVideoUrl));
            this.activity.videoView.start();
        }
    }
}
