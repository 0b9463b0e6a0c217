/*
 * Handles the dialog button that retries the coin video: it shows the loading view and plays
 * currentAd's video URL again, and onPlayStart hides the loading view once playback begins.
 */
package com.to.tosdk.activity.view;

import android.content.DialogInterface;

class CoinVideoReplayListener implements DialogInterface.OnClickListener {
    final ToCoinVideoAdActivity activity;

    CoinVideoReplayListener(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.loadingView.show();
        this.activity.videoPlayer.play(ToCoinVideoAdActivity.currentAd.getAdEntity().mVideoUrl);
    }
}
