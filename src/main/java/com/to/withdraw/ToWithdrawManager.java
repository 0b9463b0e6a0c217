/*
 * Entry point that host code calls, through one shared instance, to run the withdrawal feature:
 * check-in and coin rewards, balance and user-info refreshes, withdrawal tier lookup, and opening
 * the cash, reward and withdrawal screens. Network calls go through WithdrawApi. The refresh and
 * reward calls write the parsed result into ConfigManager's cache and then answer the caller's
 * callback from that cache. The coin label, coin icon, latest withdraw and cash-reward callbacks
 * and user level live in static fields shared by all callers, and init supplies the label and
 * icon. Several actions first require a non-empty appId from ConfigManager.
 */
package com.to.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.to.base.AppContext;
import com.to.base.common.ClickUtils;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.config.ConfigManager;
import com.to.base.core.LocationHelper;
import com.to.base.network2.CoinsChangeBean;
import com.to.base.network2.DataLoader;
import com.to.base.network2.MultiResultCallback;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.UserInfoBean;
import com.to.base.network2.WithdrawApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.dialog.ToCashBalanceDialog;
import com.to.withdraw.dialog.ToCashRewardDialog;
import com.to.withdraw.dialog.ToLoginDialog;
import com.to.withdraw.support.WithdrawPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * user relative
 * - user info
 * - cash balance info
 * - coins balance info
 * - withdraw info
 * <p/>
 * activity relative
 * - withdraw page
 * - cash balance page
 * - new user cash reward dialog
 */
public class ToWithdrawManager {
    public static final String TAG = "ToWithdrawManager";

    /**
     * Tab index passed to ToWithdrawMainActivity.start; showWithdrawPage always opens on
     * INDEX_COINS.
     */
    public static final int INDEX_COINS = 0;
    public static final int INDEX_CASH = 1;

    @DrawableRes
    private static int sCoinIconRes;
    private static String sCoinText;

    /**
     * Set by showCashBalance and showWithdrawPage, while sCashRewardCallback is set by
     * showCashReward. Each call overwrites the previous value, so only the latest caller's
     * callback is held.
     */
    public static ToWithdrawCallback sWithdrawCallback;
    public static ToCashRewardCallback sCashRewardCallback;

    /**
     * -1 is both the initial value and the value that the level-less overloads pass.
     */
    public static int sUserLevel = -1;
    /**
     * Current WeChat login listener, kept so that a new registration can unregister the previous
     * one.
     */
    private BroadcastReceiver mWxLoginReceiver;

    public static Drawable getCoinDrawable() {
        Drawable drawable = null;
        int iconRes = sCoinIconRes;
        // Only -1 selects the bundled default icon. Any other id, including the 0 the field holds
        // before init runs, is looked up as given, and a Resources.NotFoundException is printed
        // and makes the method return null.
        if (iconRes == -1) {
            iconRes = R.drawable.to_ic_wd_coin;
        }

        try {
            drawable = ContextCompat.getDrawable(AppContext.getContext(), iconRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    public static String getCoinText() {
        // A null or empty label from init falls back to the bundled default string resource.
        return TextUtils.isEmpty(sCoinText) ? AppContext.getContext().getString(R.string.to_wd_default_coin_text) : sCoinText;
    }

    public static ToWithdrawManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ToWithdrawManager() {
    }

    // try to get user info
    private ToUserInfo getToUserInfo() {
        // Builds from the cached bean only, with no network call. A user counts as WeChat-bound
        // when the cached bean has a non-empty WeChat open id, and a null cache yields a
        // ToUserInfo carrying only the device id.
        UserInfoBean userInfo = ConfigManager.getInstance().getUserInfo();
        return new ToUserInfo(userInfo != null && !TextUtils.isEmpty(userInfo.getWxOpenId()), userInfo);
    }

    /**
     * 签到接口
     */
    public void doCheckIn(final int coinsCount, final ToCheckInCallback callback) {
        TLog.d("ToSdk", TAG, "doCheckIn");
        // Without an appId the method only shows a toast and returns, so the callback is never
        // invoked.
        if (TextUtils.isEmpty(ConfigManager.getInstance().getAppId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        // Zero coins is accepted here, whereas getCoinsReward rejects zero.
        if (coinsCount < 0) {
            if (callback != null) {
                callback.onCheckInFailed("签到金币必须大于等于0");
            }

            return;
        }

        // Falls back to an empty user id when nothing is cached, and the request is still sent.
        String userId = ConfigManager.getInstance().getUserInfo() != null ? ConfigManager.getInstance().getUserInfo().getSysUserId() : "";
        WithdrawApi.doCheckIn(ConfigManager.getInstance().getAppId(), userId, String.valueOf(coinsCount), new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onCheckInFailed(errMsg);
                }
            }

            @Override
            public void onSuccess(int code, String rawData) {
                // If the success body does not parse, the cache is not updated and the callback gets
                // a failure.
                CoinsChangeBean bean = CoinsChangeBean.parse(rawData);
                if (bean != null) {
                    ConfigManager.getInstance().updateCoins(bean);
                    if (callback != null) {
                        // The day count and coin number come from the parsed response bean, with
                        // the gold string converted by ClickUtils.parseInt, not from the cached
                        // totals.
                        callback.onCheckInSuccess(bean.getCheckInDays(), ClickUtils.parseInt(bean.getGold()));
                    }
                } else if (callback != null) {
                    callback.onCheckInFailed("签到失败");
                }
            }
        });
    }

    /**
     * 获取余额
     */
    public void getCashBalance(final ToCashBalanceCallback callback) {
        WithdrawApi.getSysUserInfo(new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onGetCashBalanceFailed(errMsg);
                }
            }

            @Override
            public void onSuccess(int code, String rawData) {
                // An unparseable body leaves the cached user info unchanged, yet the callback
                // still reports success with whatever balance is cached, which may predate this
                // request.
                UserInfoBean userInfo = UserInfoBean.parse(rawData);
                if (userInfo != null) {
                    ConfigManager.getInstance().setUserInfo(userInfo);
                }

                if (callback != null) {
                    callback.onGetCashBalanceSuccess(ConfigManager.getInstance().getCashBalance());
                }
            }
        });
    }

    /**
     * 获取金币余额
     */
    public void getCoinsBalance(final ToCoinsBalanceCallback callback) {
        WithdrawApi.getSysUserInfo(new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onGetCoinsBalanceFailed(errMsg);
                }
            }

            @Override
            public void onSuccess(int code, String rawData) {
                // Same rule as getCashBalance: a parse failure keeps the old cache and still
                // reports success with the cached coin count.
                UserInfoBean userInfo = UserInfoBean.parse(rawData);
                if (userInfo != null) {
                    ConfigManager.getInstance().setUserInfo(userInfo);
                }

                if (callback != null) {
                    callback.onGetCoinsBalanceSuccess(ConfigManager.getInstance().getCoins());
                }
            }
        });
    }

    /**
     * 领取金币接口
     */
    public void getCoinsReward(final int coinsCount, @NonNull final ToCoinsRewardCallback callback) {
        TLog.d("ToSdk", TAG, "showCashReward");
        if (TextUtils.isEmpty(ConfigManager.getInstance().getAppId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        // Rejects zero and negative counts before any request is sent.
        if (coinsCount <= 0) {
            if (callback != null) {
                callback.onCoinsRewardFailed("领取金币必须大于0");
            }

            return;
        }

        String userId = ConfigManager.getInstance().getUserInfo() != null ? ConfigManager.getInstance().getUserInfo().getSysUserId() : "";
        WithdrawApi.doGoldAward(ConfigManager.getInstance().getAppId(), userId, String.valueOf(coinsCount), new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onCoinsRewardFailed(errMsg);
                }
            }

            @Override
            public void onSuccess(int code, String rawData) {
                CoinsChangeBean bean = CoinsChangeBean.parse(rawData);
                // If the body does not parse, the coin cache is not updated, but success is still
                // reported with the cached coin total.
                if (bean != null) {
                    ConfigManager.getInstance().updateCoins(bean);
                }

                if (callback != null) {
                    callback.onCoinsRewardSuccess(ConfigManager.getInstance().getCoins());
                }
            }
        });
    }

    /**
     * 获取提现文案部分
     */
    public void getWithdrawInfo(final ToWithdrawInfoCallback callback) {
        final String userId = ConfigManager.getInstance().getUserInfo() != null ? ConfigManager.getInstance().getUserInfo().getSysUserId() : "";
        // Fetches two withdrawal config lists together. A failure of the combined request goes to
        // onGetWithdrawInfoFailed, while on success the raw bodies arrive as one list.
        WithdrawApi.combineRequests(new DataLoader() {
            @Override
            public void run(ResultCallback resultCallback) {
                WithdrawApi.getWithdrawConfigList(ConfigManager.getInstance().getAppId(), userId, resultCallback);
            }
        }, new DataLoader() {
            @Override
            public void run(ResultCallback resultCallback) {
                WithdrawApi.getPayWithdrawConfigList(ConfigManager.getInstance().getAppId(), userId, resultCallback);
            }
        })
                .execute(new MultiResultCallback<String>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (callback != null) {
                            callback.onGetWithdrawInfoFailed(errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> rawData) {
                        if (callback != null) {
                            List<WithdrawConfigBean> withdrawConfigBeans = new ArrayList<>();
                            // Items from every body that parses are merged, and an unparseable
                            // body is skipped rather than failing the whole call.
                            for (String rawString : rawData) {
                                WithdrawConfigList withdrawConfigList = WithdrawConfigList.parse(rawString);
                                if (withdrawConfigList != null) {
                                    withdrawConfigBeans.addAll(withdrawConfigList.items);
                                }
                            }

                            // Orders tiers by ascending coin cost, which the scan below depends on
                            // to find the first unaffordable tier.
                            Collections.sort(withdrawConfigBeans, new Comparator<WithdrawConfigBean>() {
                                @Override
                                public int compare(final WithdrawConfigBean lhs, final WithdrawConfigBean rhs) {
                                    return ClickUtils.parseInt(lhs.getGold()) - ClickUtils.parseInt(rhs.getGold());
                                }
                            });

                            WithdrawConfigBean nextWithdrawConfigBean = null;
                            WithdrawConfigBean curWithdrawConfigBean = null;
                            int nextWithdrawNeedCoins = 0;

                            if (withdrawConfigBeans.size() > 0) {
                                // Uses the cached coin balance as it stands; no refresh happens
                                // here.
                                int coinsBalance = ConfigManager.getInstance().getCoins();

                                // Walks the tiers cheapest first: each affordable tier becomes the
                                // current one, and the first unaffordable tier ends the walk. With
                                // 150 coins and tiers costing 100, 200 and 500, the current tier
                                // is the 100 one, the next is the 200 one, and 50 more coins are
                                // needed.
                                for (WithdrawConfigBean bean : withdrawConfigBeans) {
                                    int beanGold = ClickUtils.parseInt(bean.getGold());
                                    if (coinsBalance < beanGold) {
                                        nextWithdrawConfigBean = bean;
                                        nextWithdrawNeedCoins = beanGold - coinsBalance;
                                        break;
                                    }

                                    curWithdrawConfigBean = bean;
                                }

                                // A missing tier or a null income string gives 0 cash, so a
                                // balance below the cheapest tier reports curWithdrawCash 0.
                                float curWithdrawCash = curWithdrawConfigBean != null && curWithdrawConfigBean.getIncome() != null ? ClickUtils.parseFloat(curWithdrawConfigBean.getIncome()) : 0;
                                float nextWithdrawCash = nextWithdrawConfigBean != null && nextWithdrawConfigBean.getIncome() != null ? ClickUtils.parseFloat(nextWithdrawConfigBean.getIncome()) : 0;

                                // When every tier is affordable, nextWithdrawNeedCoins stays 0
                                // together with nextWithdrawCash 0.
                                ToWithdrawInfo bean = new ToWithdrawInfo();
                                bean.curWithdrawCash = curWithdrawCash;
                                bean.nextWithdrawCash = nextWithdrawCash;
                                bean.nextWithdrawNeedCoins = nextWithdrawNeedCoins;

                                callback.onGetWithdrawInfoSuccess(bean);
                                return;
                            }
                        }

                        // Reached when the merged list is empty, including when no body parsed.
                        if (callback != null) {
                            callback.onGetWithdrawInfoFailed("parse error");
                        }
                    }
                });
    }

    /**
     * Coin label and icon go into the static fields read by getCoinText and getCoinDrawable. The
     * call then initializes WithdrawPolicy and starts a location request.
     */
    public void init(String appId, String coinText, @DrawableRes int coinIcon) {
        ToWithdrawManager.sCoinText = coinText;
        ToWithdrawManager.sCoinIconRes = coinIcon;
        WithdrawPolicy.init();
        LocationHelper.getInstance().requestLocation();
        TLog.i("ToSdk", "requestLocation end");
    }

    /**
     * is cash reward available
     */
    public boolean isCashRewardAvailable() {
        // True only when the cached cash balance is strictly below 95: 94 is available, 95 is not.
        return ConfigManager.getInstance().getCashBalance() < 95;
    }

    /**
     * listens once for the WeChat login broadcast
     */
    public void registerWxLoginCallback(final ToWxLoginSuccessCallback callback) {
        // One-shot listener that replaces an earlier one. On the first broadcast the callback gets
        // user info built from the cache, and then the receiver unregisters itself.
        if (mWxLoginReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(mWxLoginReceiver);
        }
        mWxLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (callback != null) {
                    callback.onWxLogin(getToUserInfo());
                }

                LocalBroadcastManager.getInstance(AppContext.getContext())
                        .unregisterReceiver(this);
            }
        };

        // Only local, in-process broadcasts with the action action_wx_login reach this receiver.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(mWxLoginReceiver, new IntentFilter("action_wx_login"));
    }

    public void showCashBalance(Activity activity, int userLevel, ToWithdrawCallback callback) {
        TLog.d("ToSdk", TAG, "showCashBalance");
        if (TextUtils.isEmpty(ConfigManager.getInstance().getAppId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        // Callback and level are stored before the login check, so they are set whichever dialog
        // opens. A cached login goes straight to the balance dialog; otherwise the login dialog
        // opens with mode 2.
        sWithdrawCallback = callback;
        sUserLevel = userLevel;
        if (ConfigManager.getInstance().isLogin()) {
            // has previously login in
            ToCashBalanceDialog.show(activity);
        } else {
            // need to login in
            ToLoginDialog.show(activity, 2);
        }
    }

    public void showCashBalance(@NonNull Activity activity, @NonNull ToWithdrawCallback callback) {
        showCashBalance(activity, -1, callback);
    }

    public void showCashReward(@NonNull Activity activity, @NonNull final ToCashRewardCallback callback) {
        TLog.d("ToSdk", TAG, "showCashReward");
        if (TextUtils.isEmpty(ConfigManager.getInstance().getAppId())) {
            TLog.i("ToSdk", "appId为空, 未初始化");
            if (callback != null) {
                callback.onCashRewardFailed("初始化异常，appId为空");
            }

            return;
        }

        // Both early exits report through the callback instead of a toast, and sCashRewardCallback
        // is left untouched when either fires.
        if (!isCashRewardAvailable()) {
            TLog.i("ToSdk", "cash reward is not available");
            if (callback != null) {
                callback.onCashRewardFailed("cash reward is not available");
            }

            return;
        }

        sCashRewardCallback = callback;
        // The reward dialog opens only for a logged-in user who has already got the new-user cash
        // reward. Every other case shows the login dialog with mode 1.
        if (ConfigManager.getInstance().isLogin()) {
            // has previously login in
            if (ConfigManager.getInstance().hasGotNewUserCashReward()) {
                ToCashRewardDialog.show(activity);
            } else {
                ToLoginDialog.show(activity, 1);
            }
        } else {
            // need to login in
            ToLoginDialog.show(activity, 1);
        }
    }

    public void showWithdrawPage(Activity activity, @NonNull final ToWithdrawCallback callback) {
        showWithdrawPage(activity, -1, callback);
    }

    public void showWithdrawPage(Activity activity, int userLevel, final ToWithdrawCallback callback) {
        TLog.d("ToSdk", TAG, "showWithdrawPage");
        // The early return needs a non-null callback, so with a null callback and an empty appId
        // the page still opens.
        if (TextUtils.isEmpty(ConfigManager.getInstance().getAppId()) && callback != null) {
            callback.onWithdrawApplyFailed("appId为空, 未初始化");
            return;
        }

        sWithdrawCallback = callback;
        sUserLevel = userLevel;
        ToWithdrawMainActivity.start(activity, INDEX_COINS);
    }

    public void getToUserInfo(final ToUserInfoCallback callback) {
        WithdrawApi.getSysUserInfo(new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onGetUserInfoFailed(errMsg);
                }
            }

            @Override
            public void onSuccess(int code, String rawData) {
                // As with the balance calls, a parse failure keeps the old cache and still reports
                // success, here with a ToUserInfo rebuilt from that cache.
                UserInfoBean userInfo = UserInfoBean.parse(rawData);
                if (userInfo != null) {
                    ConfigManager.getInstance().setUserInfo(userInfo);
                }

                if (callback != null) {
                    callback.onGetUserInfoSuccess(getToUserInfo());
                }
            }
        });
    }

    /**
     * Holder class initialized on the first getInstance call; JVM class initialization yields one
     * instance even when threads race on that first call.
     */
    private static class SingletonHolder {
        private static final ToWithdrawManager INSTANCE = new ToWithdrawManager();
    }
}
