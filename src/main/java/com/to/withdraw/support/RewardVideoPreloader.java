/*
 * Starts a reward video ad preload. preload posts a PreloadRunnable to the main looper one second
 * later, and that runnable calls preloadRewardVideo with the current activity. preloadRewardVideo
 * builds the scene parameters and hands them to ToAdManager with a RewardVideoPreloadListener.
 */
package com.to.withdraw.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;

public class RewardVideoPreloader {

    public static void preload() {
        postPreload();
    }

    private static void postPreload() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new PreloadRunnable(), 1000);
    }

    public static void preloadRewardVideo(Activity activity) {
        if (activity != null) {
            ToAdParam param = new ToAdParam.Builder()
                    .adSceneId("YOUR_AD_SCENE_ID")
                    .adScene("红包激励预加载")
                    .build();
            ToAdManager.getInstance().preloadRewardVideoAd(activity, param,
                    new RewardVideoPreloadListener());
        }
    }
}
