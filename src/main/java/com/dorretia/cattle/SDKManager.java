/*
 * Bridges a Cocos2d-x JavaScript game to Android SDKs. Static methods start login, reward-video
 * ads, cash red packets, withdrawals, check-ins and coin sync. Most results go back to the script
 * by evaluating a call on SDKMng.getSDKInstance() on the GL thread. All state is static: the
 * activity stored by init, the user info cached by sdkLogin and a fixed array of four ad scene
 * parameters. init must run first, because nearly every method uses the stored activity to reach
 * the UI or GL thread.
 */
package com.dorretia.cattle;

import android.os.Handler;
import android.util.Log;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.ad.rewardvideo.ToPreloadRewardVideoListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.withdraw.ToCashBalanceCallback;
import com.to.withdraw.ToCashRewardCallback;
import com.to.withdraw.ToCheckInCallback;
import com.to.withdraw.ToCoinsBalanceCallback;
import com.to.withdraw.ToCoinsRewardCallback;
import com.to.withdraw.ToUserInfo;
import com.to.withdraw.ToUserInfoCallback;
import com.to.withdraw.ToWithdrawCallback;
import com.to.withdraw.ToWithdrawManager;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.math.BigDecimal;

/**
 * Every member is static, so the instance returned by getInstance carries no state of its own.
 */
public class SDKManager {
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SDKManager getInstance() {
        if (null == mInstace ) {
            mInstace = new SDKManager();
        }
        return mInstace;
    }

    /**
     * The activity set by init. It is the Android context for SDK calls and the way to reach the
     * UI and GL threads, and it stays null until init runs.
     */
    private static AppActivity context;
    private static SDKManager mInstace = null;

    /**
     * Status strings sent to the JS openRedPacketCallback: SUCCEED after a cash reward, FAILED
     * when the reward fails, and CLOSE when the user cancels.
     */
    public interface backStatus{
        String SUCCEED = "1";
        String FAILED = "2";
        String CLOSE = "3";
    }

    /**
     * Stores the activity before preloading, because preloadVideoAd passes context to the ad
     * manager. It requests one preload for each entry of toAdParam, so for indices 0 to 3.
     */
    public static void init(AppActivity c) {
        context = c;
        for (int i = 0; i < toAdParam.length; i++) {
            preloadVideoAd(i);
        }
    }

    /**
     * Cached by the last successful sdkLogin. signIn reads it to skip a check-in that is already
     * marked done today.
     */
    private static ToUserInfo userInfo;

    //Login
    public static void sdkLogin() {
        Log.i("***XM*** java", "sdkLogin1!!!!!! ");
        // The request is asynchronous. The JS loginCallback runs only on success; a failure is
        // only logged, so the script gets no reply.
        ToWithdrawManager.getInstance().getToUserInfo(new ToUserInfoCallback() {
            @Override
            public void onGetUserInfoSuccess(ToUserInfo toUserInfo) {
                // Cached before JS is notified, so any signIn that the script triggers from
                // loginCallback already sees it.
                userInfo = toUserInfo;
                loginSuccess(toUserInfo.getUserId(),toUserInfo.getUserName(),toUserInfo.getUserImgUrl());
                MobclickAgent.onProfileSignIn(toUserInfo.getUserId());
            }
            @Override
            public void onGetUserInfoFailed(String errorMsg) {
                Log.i("***XM*** java", "sdkLogin Failed"+errorMsg);
            }
        });
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // escaped again. For example, a"b becomes a\"b. A null input returns null, which string
        // concatenation then turns into the text null inside the quotes.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Escapes all three values before they are placed in the script. For example, id u1, name N
     * and image i produce loginCallback("u1","N","i").
     */
    public static void loginSuccess(String userId,String userName,String userImgUrl) {
        final String token = escapeJs(userId);
        final String wxName = escapeJs(userName);
        final String wxImage = escapeJs(userImgUrl);
        // evalString runs on the GL thread, where the JS engine lives. The escaped values are
        // final locals so that the Runnable can capture them.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("SDKMng.getSDKInstance().loginCallback(\""+token+"\",\""+wxName+"\",\""+wxImage+"\");");
            }
        });
    }
    /**
     * Does nothing and ignores its argument.
     */
    public static void sdkLogout(String xmUid) {}
    public static void sdkExit() {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.game.end();");
            }
        });
    }


    /**
     * Reports a reward-video outcome type to JS after 1000 ms. new Handler() binds to the calling
     * thread's Looper, so this method must be called on a thread that has one. When the delay
     * ends, the Runnable moves on to the GL thread.
     */
    public static void rewardVideoAdCallback(int type) {
        final int backType = type;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The int is sent as a quoted string; type 2, for example, becomes
                        // rewardVideoAdCallback("2").
                        Cocos2dxJavascriptJavaBridge.evalString("SDKMng.getSDKInstance().rewardVideoAdCallback(\""+backType+"\");");
                    }
                });
            }
        },1000);
    }

    /**
     * Passes the status into the script without escaping. The callers in this class pass only
     * backStatus constants.
     */
    public static void openRedPacketCallback(String type) {
        final String backType = type;
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("SDKMng.getSDKInstance().openRedPacketCallback(\""+backType+"\");");
            }
        });
    }


    /**
     * Opens the cash-reward screen on the UI thread. type is echoed back to JS and also becomes
     * the analytics event suffix.
     */
    public static void openRedPacket(int type) {
        final int backType = type;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToWithdrawManager.getInstance().showCashReward(context, new ToCashRewardCallback() {
                    @Override
                    public void onCashRewardSuccess(float cashBalance, float increaseCash) {
                        // A success sends two JS callbacks. SUCCEED is queued on the GL thread
                        // right away, and the reward-video callback with the type follows about
                        // one second later.
                        rewardVideoAdCallback(backType);
                        openRedPacketCallback(backStatus.SUCCEED);
                    }

                    @Override
                    public void onCashRewardFailed(String errorMsg) {
                        TLog.d("***XM*** java","onCashRewardFailed");
                        openRedPacketCallback(backStatus.FAILED);
                    }

                    @Override
                      public void onCashRewardCancel() {
                        // A cancel sends only CLOSE, with no reward-video callback.
                        super.onCashRewardCancel();
                        openRedPacketCallback(backStatus.CLOSE);
                    }

                    //广告回调
                    @Override
                    public void onRewardedVideoAdRequest(ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdRequest(toAdInfoSource);
                    }

                    @Override
                    public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad,
                                                        ToAdInfo toAdInfoSource, boolean isPreload) {
                        super.onRewardedVideoAdLoaded(ad, toAdInfoSource, isPreload);
                    }

                    @Override
                    public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdFailed(error, toAdInfoSource);
                        TLog.d("***XM*** java","onRewardedVideoAdFailed",toAdInfoSource);
                    }

                    @Override
                    public void onRewardedVideoAdShown(ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdShown(toAdInfoSource);
                        // Ad events in this flow are logged under video_type_<type>. Type 1, for
                        // example, logs event video_type_1 with label AdShown.
                        UMSDK_send(backType, "AdShown");
                    }

                    @Override
                    public void onRewardedVideoAdPlayStart(ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdPlayStart(toAdInfoSource);
                        UMSDK_send(backType, "playStart");
                    }

                    @Override
                    public void onRewardedVideoAdPlayEnd(ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdPlayEnd(toAdInfoSource);
                        UMSDK_send(backType, "playEnd");
                    }

                    @Override
                    public void onRewardedVideoAdPlayFailed(ToAdInfo toAdInfoSource, ToAdError error) {
                        super.onRewardedVideoAdPlayFailed(toAdInfoSource, error);
                        TLog.d("***XM*** java","onRewardedVideoAdPlayFailed",toAdInfoSource);
                    }

                    @Override
                    public void onRewardedVideoAdClosed(ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdClosed(toAdInfoSource);
                    }

                    @Override
                    public void onRewardedVideoAdPlayClicked(ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdPlayClicked(toAdInfoSource);
                    }

                    @Override
                    public void onRewardedVideoAdReward(ToAdInfo toAdInfoSource) {
                        super.onRewardedVideoAdReward(toAdInfoSource);

                    }
                });
            }
        });
    }

    /**
     * Shows the cash-balance screen on the UI thread. Unlike withdraw, it sends no JS callback on
     * a successful withdrawal.
     */
    public static void showRedPacket() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToWithdrawManager.getInstance().showCashBalance(context, new ToWithdrawCallback() {
                    @Override
                    public void onWithdrawApplySuccess(float withdrawCash, int consumedCoins) {

                    }
                    @Override
                    public void onWithdrawApplyFailed(String errorMsg) {
                        Log.i("***XM*** java", "withdrawCash Failed"+errorMsg);
                    }
                    @Override
                    public void onGoCheckIn() {
                    }

                });
            }
        });

    }

    /**
     * Any nonzero value opens the banner and zero does nothing, so this method never closes a
     * banner.
     */
    public static void bannerView(int val) {
        if (val != 0) {
            context.openBanner();
        }
    }

    public static void playInterstitial() {
        context.openInterstitial();
    }
    //兑换
    public static void withdrawCallback(int val) {
        // Sends the number of coins consumed by a withdrawal to JS as a quoted string, for example
        // withdrawCallback("300").
        final int value = val;
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("SDKMng.getSDKInstance().withdrawCallback(\""+value+"\");");
            }
        });
    }
    public static void withdraw() {
        Log.i("***XM*** java", "withdraw!!!!!!");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful withdrawal reports consumedCoins, not the cash amount, to JS. A
                // check-in request from the page leads to openSignView.
                ToWithdrawManager.getInstance().showWithdrawPage(context, new ToWithdrawCallback() {
                    @Override
                    public void onWithdrawApplySuccess(float withdrawCash, int consumedCoins) {
                        withdrawCallback(consumedCoins);
                    }
                    @Override
                    public void onWithdrawApplyFailed(String errorMsg) {
                    }
                    @Override
                    public void onGoCheckIn() {
                        openSignView();
                    }

                });
            }
        });
    }

    public static void openSignView() {
        Log.i("***XM*** java", "openSignView1!!!!!! ");
        // Waits 200 ms on the calling thread's Looper before asking JS to open its sign-in view.
        // In this class it is reached from the withdraw page's onGoCheckIn callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("***XM*** java", "openSignView2!!!!!! ");
                        Cocos2dxJavascriptJavaBridge.evalString("SDKMng.getSDKInstance().openSignView();");
                    }
                });
            }
        },200);
    }

    public static void signIn(int val) {
        // userInfo is set only by a successful sdkLogin; without it the request is sent and the
        // server decides. The check-in flag is the one fetched at login and is not updated here.
        if ( userInfo == null || !userInfo.isTodayCheckIn() ) {
            // val is passed unchanged to doCheckIn. Only success gives feedback, as a toast, and a
            // failure is ignored.
            ToWithdrawManager.getInstance().doCheckIn(val, new ToCheckInCallback() {
            @Override
            public void onCheckInSuccess(int checkInCount, int consumedCoins) {
                    ToastUtils.show("签到成功!!!");
            }
            @Override
            public void onCheckInFailed(String errorMsg) {

            }
        });
        }
    }

    // 视频广告

    private static ToAdParam[] toAdParam = new ToAdParam[]{
            new ToAdParam.Builder().adSceneId("563583a0bbaa").adScene("红包任务").build(),
            new ToAdParam.Builder().adSceneId("bc3ddd2e3379").adScene("自动攻击5分钟/火力援助道具/冰封陷阱援助道具/精准打击/签到").build(),
            new ToAdParam.Builder().adSceneId("a21b8dcc8a86").adScene("破产领取发财金").build(),
            new ToAdParam.Builder().adSceneId("a062d2a68261").adScene("免费金币多倍领取/奖励翻倍").build()
    };

    /**
     * val indexes toAdParam, so it must be between 0 and 3 or an ArrayIndexOutOfBoundsException is
     * thrown. The listener ignores every result, so a failed preload is silent.
     */
    public static void preloadVideoAd(int val) {
        final ToAdParam preToAdParam = toAdParam[val];
        ToAdManager.getInstance().preloadRewardVideoAd(context, preToAdParam, new ToPreloadRewardVideoListener() {
            @Override
            public void onRewardedVideoAdRequest(ToAdInfo toAdInfoSource) {

            }

            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo toAdInfoSource) {

            }

            @Override
            public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo toAdInfoSource) {

            }
        });
    }

    /**
     * sceneIndex picks the ad scene from toAdParam. type is the number reported to JS and to
     * analytics.
     */
    public static void rewardVideoAd(int sceneIndex, int type) {

        // sceneIndex has the same 0 to 3 range as in preloadVideoAd. The final copies are captured
        // by the listener below and reused when the ad closes.
        final ToAdParam preToAdParam = toAdParam[sceneIndex];
        final int backType = type;
        ToAdManager.getInstance().loadRewardVideoAd(context, preToAdParam, new ToRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo toAdInfoSource, boolean isPreload) {
                super.onRewardedVideoAdLoaded(ad, toAdInfoSource, isPreload);
                // Shows the ad as soon as it loads, whether it came from a preload or from a fresh
                // request.
                ad.show(context);
            }

            @Override
            public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo toAdInfoSource) {
                super.onRewardedVideoAdFailed(error, toAdInfoSource);
                // A load failure sends JS the same rewardVideoAdCallback with the same type that a
                // closed ad sends.
                rewardVideoAdCallback(backType);
            }

            @Override
            public void onAdShown(ToAdInfo toAdInfo) {
                super.onAdShown(toAdInfo);
                UMSDK_send(backType, "AdShown");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ToAdInfo toAdInfoSource) {
                super.onRewardedVideoAdPlayStart(toAdInfoSource);
                UMSDK_send(backType, "playStart");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ToAdInfo toAdInfoSource) {
                super.onRewardedVideoAdPlayEnd(toAdInfoSource);
                UMSDK_send(backType, "playEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(ToAdInfo toAdInfoSource, ToAdError error) {
                super.onRewardedVideoAdPlayFailed(toAdInfoSource, error);
            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo toAdInfoSource) {
                super.onRewardedVideoAdClosed(toAdInfoSource);
                // After the ad closes, JS is told one second later. The same scene is then
                // preloaded again with a null listener, so its results are not observed here.
                rewardVideoAdCallback(backType);
                ToAdManager.getInstance().preloadRewardVideoAd(context, preToAdParam, null);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ToAdInfo toAdInfoSource) {
                super.onRewardedVideoAdPlayClicked(toAdInfoSource);
            }

            @Override
            public void onReward(ToAdInfo toAdInfoSource) {
                super.onReward(toAdInfoSource);
            }
        });
    }

    public static void getCashBalance () {
        ToWithdrawManager.getInstance().getCashBalance(new ToCashBalanceCallback() {
            @Override
            public void onGetCashBalanceSuccess(float cashBalance) {
                // Converts the balance's decimal value to an integer count of hundredths,
                // truncating rather than rounding. For example, 0.5 becomes 50, 0.53 becomes 53
                // and 0.129 becomes 12.
                final int val = new BigDecimal(String.valueOf(cashBalance)).movePointRight(2).intValue();
                // The conversion runs on the SDK callback thread; only the JS call moves to the GL
                // thread. For example, a balance of 1.25 is sent as getCashBalance("125").
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("SDKMng.getSDKInstance().getCashBalance(\""+val+"\");");
                    }
                });
            }

            @Override
            public void onGetCashBalanceFailed(String errorMsg) {
                Log.i("***XM*** java", "onGetCashBalanceFailed!!!!!!");
            }
        });
    }
    // 金币奖励
    public static void setCoinsReward(int val) {
        final int rewardCoins = val;
        // Only positive amounts reach the server. Zero or negative values are dropped, and neither
        // the success nor the failure of a request is reported back.
        if ( rewardCoins > 0 ) {
           ToWithdrawManager.getInstance().getCoinsReward(rewardCoins, new ToCoinsRewardCallback() {
               @Override
               public void onCoinsRewardSuccess(int coinsBalance) {

               }
               @Override
               public void onCoinsRewardFailed(String errorMsg) {
               }
           });
        }
    }

    /**
     * Fetches the coin balance and passes it to the JS syncCoinsRewardCallback as a quoted string.
     * A failure only writes a log line.
     */
    public static void syncCoinsReward() {
        Log.i("***XM*** java", "getCoinsReward!!!!!! ");

        ToWithdrawManager.getInstance().getCoinsBalance(new ToCoinsBalanceCallback() {
            @Override
            public void onGetCoinsBalanceSuccess(int coinsBalance) {
                final int coins = coinsBalance;
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("SDKMng.getSDKInstance().syncCoinsRewardCallback(\""+coins+"\");");
                    }
                });
            }
            @Override
            public void onGetCoinsBalanceFailed(String errorMsg) {
                Log.i("***XM*** java", "onGetCashBalanceFailed!!!!!!");
            }
        });

    }


    //*****UMSDK****
    public static void UMSDK_send(int val, String status) {
        // The event id is video_type_ followed by the number, so 3 gives video_type_3, and status
        // is sent as the event's label.
        String eventId = "video_type_"+val;
        MobclickAgent.onEvent(context,eventId,status);
    }

}
