/* Stand-in for Tencent GDT's (Youlianghui) ad SDK, which no registry serves: loads answer loaded, or an
 * error when the position id is empty; the ads show plain placeholders through standin.AdScreen. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import standin.AdScreen;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(4001, "position id is empty"));
            } else {
                listener.onADLoad();
            }
        });
    }

    public void showAD(Activity activity) {
        AdScreen.play(activity, posId, new AdScreen.Events() {
            public void onShow() {
                listener.onADShow();
            }

            public void onClick() {
                listener.onADClick();
            }

            public void onEnd() {
                listener.onVideoComplete();
                listener.onReward();
            }

            public void onClose() {
                listener.onADClose();
            }
        });
    }
}
