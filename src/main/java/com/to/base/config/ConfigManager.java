/*
 * Holds process-wide session state: the remote configuration, the user profile, cached coin, cash
 * and check-in figures, and the login result. Each setter or update overwrites only the fields it
 * owns. The login result is also saved to shared preferences so that getWxUser can restore it
 * later.
 */
package com.to.base.config;

import android.text.TextUtils;

import com.to.base.common.SpManager;
import com.to.base.network2.CoinsChangeBean;
import com.to.base.network2.LoginResult;
import com.to.base.network2.RemoteConfig;
import com.to.base.network2.UserInfoBean;
import com.to.base.network2.UserRedPacketInfo;
import com.to.base.network2.WithdrawApi;

public class ConfigManager {

    private UserInfoBean userInfo;
    private LoginResult loginResult;
    /**
     * Cached apart from userInfo: setCoins and updateCoins change coins, updateCoins also changes
     * checkInDays, and setUserRedPacketInfo changes cashBalance.
     */
    private int coins;
    private float cashBalance;
    private int checkInDays;
    RemoteConfig remoteConfig;

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    public String getAppId() {
        return WithdrawApi.appId;
    }

    public void update(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * userInfo must be non-null. A profile without a check-in block gives 0 days.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        coins = userInfo.getGold();
        cashBalance = userInfo.getCash();
        checkInDays = userInfo.getCheckInInfo() != null ? userInfo.getCheckInInfo().getCheckInDays() : 0;
    }

    public String getUserId() {
        return userInfo != null ? userInfo.getUserId() : "";
    }

    public String getUid() {
        return userInfo != null ? userInfo.getSysUserId() : "";
    }

    public boolean hasGotNewUserCashReward() {
        return userInfo != null && userInfo.getNewUserCashReward() == 1;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void updateCoins(CoinsChangeBean bean) {
        coins = bean.getGoldBalance();
        checkInDays = bean.getCheckInDays();
    }

    public int getCheckInDays() {
        return checkInDays;
    }

    public float getCashBalance() {
        return cashBalance;
    }

    public void setUserRedPacketInfo(UserRedPacketInfo info) {
        cashBalance = info.getCash();
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
        SpManager.getInstance("sp_name_sdk").put("sp_key_login_result", loginResult.getRawJson());
    }

    public LoginResult getWxUser() {
        // Restores the login from the stored raw JSON when nothing is in memory. An empty stored
        // value leaves it null, so isLogin then reports false.
        if (loginResult == null) {
            loginResult = LoginResult.parse(SpManager.getInstance("sp_name_sdk").getString("sp_key_login_result"));
        }
        return loginResult;
    }

    public boolean isLogin() {
        return getWxUser() != null;
    }

    /**
     * Returns an empty string when there is no login or the token is empty.
     */
    public String getToken() {
        LoginResult wxUser = getWxUser();
        return wxUser != null && !TextUtils.isEmpty(wxUser.getToken()) ? wxUser.getToken() : "";
    }
}
