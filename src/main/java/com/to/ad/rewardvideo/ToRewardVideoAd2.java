/*
 * Shows a loaded reward video through its wrapper and relays each playback event from the
 * wrapper's show callback to the caller's listener. show() moves the work onto the UI thread if
 * needed, and the anonymous callback in showRewardVideoAd does the relaying. Play start, click and
 * close events are also reported to ToSdkDotHelper through adDot, tagged with the wrapper's trace
 * and scene ids. Close events are relayed only once per instance, because isAdClosed is set on the
 * first close and only ever read after that.
 */
package com.to.ad.rewardvideo;

import android.app.Activity;

import com.to.action.ToActionManager;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.wrap.reward.RewardVideoAdWrapper;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;
import com.to.tosdk.ToSdkAdDot;
import com.to.tosdk.ToSdkDotHelper;

/**
 * Description: 激励视频
 */
public class ToRewardVideoAd2 {
    private static final String TAG = "ToRewardVideoAd2";
    /**
     * Source of the show call and of the trace, scene id and scene values that adDot attaches. May
     * be null, in which case show() does nothing.
     */
    private RewardVideoAdWrapper mRewardVideoAdWrap;
    private ToRewardVideoListener mToRewardVideoListener;
    // 防止关闭回调重复触发
    private boolean isAdClosed = false;

    /**
     * Neither argument is checked here. show() guards a null wrapper, and every callback checks
     * the listener before using it.
     */
    public ToRewardVideoAd2(RewardVideoAdWrapper adWrapper, ToRewardVideoListener listener) {
        this.mRewardVideoAdWrap = adWrapper;
        this.mToRewardVideoListener = listener;
    }

    /**
     * The type and agency codes are always the same. Platform fields are added only when the
     * callback supplied adInfo, and trace and scene fields only when a wrapper exists, so a null
     * adInfo still produces an event without the platform data.
     */
    private void adDot(String actionId, ToAdInfo adInfo) {
        ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
                .adAction(actionId)
                .adType("14")
                .adAgency("1");
        if (null != adInfo) {
            builder.adPlatform(adInfo.getAdPlatform())
                    .adPlatformAdId(adInfo.getAdPlatformAdId())
                    .adSource(adInfo.getAdSource())
                    .adSourceAdId(adInfo.getAdSourceAdId());
        }
        if (mRewardVideoAdWrap != null) {
            builder.adTraceId(mRewardVideoAdWrap.getAdTraceId())
                    .adSceneId(mRewardVideoAdWrap.getAdSceneId())
                    .adScene(mRewardVideoAdWrap.getAdScene());
        }
        ToSdkDotHelper.adDot(builder.build());
    }

    /**
     * Callers must ensure the thread is the UI thread and the wrapper is non-null. show() checks
     * both before calling here.
     */
    private void showRewardVideoAd(final Activity activity) {
        mRewardVideoAdWrap.show(activity, new ToShowRewardVideoListener() {
            @Override
            public void onAdShow(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "onAdShow");
                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onAdShown(adInfo);
                }
            }

            @Override
            public void onReward(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "onReward");
                // The purchase event goes to ToActionManager before the caller's listener runs,
                // and it is sent even when no listener is set.
                ToActionManager.getInstance().onEventPurchase();
                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onReward(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
                // The flag is checked and set before logging, so a repeated close delivers neither
                // a second dot nor a second listener call.
                if (isAdClosed) {
                    return;
                }
                isAdClosed = true;
                TLog.d("ToSdk", TAG, "onRewardedVideoAdClosed");
                adDot("9000000043", adInfo);

                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdClosed(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                adDot("9000000042", adInfo);
                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayClicked(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
                // Play end and play failure only log and relay. They send no dot.
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayEnd(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError error) {
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayFailed(adInfo, error);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                adDot("9000000041", adInfo);
                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayStart(adInfo);
                }
            }

        });
    }

    /**
     * A null activity or wrapper returns silently, without any callback.
     */
    public void show(final Activity activity) {
        if (activity == null || mRewardVideoAdWrap == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            showRewardVideoAd(activity);
        } else {
            // Off the main thread, the show is posted to the activity's UI thread and runs later,
            // after this method has returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
        }
    }
}
