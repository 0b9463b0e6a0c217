/*
 * Downloads bitmaps from URLs on a two-thread pool and sets them on ImageViews on the UI thread,
 * optionally with rounded corners. The view's tag records the most recently requested URL. When a
 * reused view asks for a new image, a slower earlier download is dropped instead of overwriting
 * it.
 */
package com.to.base.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.to.base.thread.ThreadFactoryBuilder;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Static, so every ImageLoader instance shares it. At most two downloads run at once and the
     * rest wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2,
            new ThreadFactoryBuilder().setNameFormat("image-pool-%d").build());

    public void load(ImageView view, String url) {
        load(view, url, false);
    }

    public void loadRounded(ImageView view, String url) {
        load(view, url, true);
    }

    private void load(final ImageView view, final String url, final boolean rounded) {
        // A null view or an empty URL returns early and leaves the view's tag untouched.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The tag is set before the task is queued, so the check on the UI thread compares against
        // the latest request.
        view.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Download and decode errors are only logged at debug level. The bitmap stays
                // null, so the view keeps its current image.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    TLog.d("ToSdk", "ImageLoader", url, e.getMessage());
                }
                final Bitmap result = bitmap;
                // view.post moves the result to the UI thread, because the view may only be
                // changed there.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if decoding failed, or if the view has since been
                        // tagged with another URL.
                        if (result == null || !url.equals(view.getTag())) {
                            return;
                        }
                        if (rounded) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), result);
                            // The corner radius is a fifth of the width, so a 200 px wide bitmap
                            // gets 40 px corners.
                            drawable.setCornerRadius(result.getWidth() / 5f);
                            view.setImageDrawable(drawable);
                        } else {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
