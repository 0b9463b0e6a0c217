/*
 * VideoView that registers itself for prepare, completion and error events and forwards them to a
 * PlayerListener as play start, reward and play error. A completed flag, reset by play(), keeps
 * resume() from restarting a finished video. The listener must be set before playback begins,
 * because each event calls it directly.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayer extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private PlayerListener listener;
    private boolean completed;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public void setVideoListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        completed = false;
        setVideoURI(Uri.parse(url));
        start();
    }

    @Override
    public void resume() {
        if (!completed) {
            start();
        }
    }

    public void release() {
        stopPlayback();
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        listener.onPlayStart();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        // This is the only place completed becomes true, so a video that ends with an error can
        // still be resumed.
        listener.onReward();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        listener.onPlayError();
        // Returning true marks the error as handled, so VideoView does not show its default error
        // dialog.
        return true;
    }

    public interface PlayerListener {
        void onPlayStart();

        void onReward();

        void onPlayError();
    }
}
