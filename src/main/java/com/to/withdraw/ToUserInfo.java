/*
 * Snapshot of one user's profile and check-in state, copied once from a server-side UserInfoBean
 * together with a WeChat-binding flag that the caller decides. Most getters return these copied
 * fields. hasGotNewUserCashReward and isNewUser instead read shared global state on every call, so
 * their results can change after construction.
 */
package com.to.withdraw;

import android.support.annotation.NonNull;

import com.to.base.config.ConfigManager;
import com.to.base.network2.JsonHttpPoster;
import com.to.base.network2.UserInfoBean;
import com.to.base.network2.WithdrawApi;

public class ToUserInfo {
    private boolean isBindingWX;
    private boolean isNewUserWithdraw;
    private boolean isTodayCheckIn;
    private int checkInDays;
    private String userId;

    private String userName = "";
    private String userImgUrl = "";


    /**
     * With a null bean, the id falls back to the device id, name and image URL stay empty strings,
     * both flags stay false and the day count stays 0.
     */
    public ToUserInfo(boolean isBindingWX, UserInfoBean userInfo) {
        this.isBindingWX = isBindingWX;
        if (userInfo != null) {
            userId = userInfo.getUserId();
            userName = userInfo.getUserName();
            userImgUrl = userInfo.getUserImgUrl();
            // Missing check-in info keeps those same defaults. The server flags count as true only
            // when equal to 1, so 0, 2 or -1 all read as false.
            if (userInfo.getCheckInInfo() != null) {
                isTodayCheckIn = userInfo.getCheckInInfo().getTodayCheckIn() == 1;
                checkInDays = userInfo.getCheckInInfo().getCheckInDays();

                isNewUserWithdraw = userInfo.getCheckInInfo().getNewUserWithdraw() == 1;
            }

        } else {
            userId = WithdrawApi.getDeviceId();
        }

    }


    public int getCheckInDays() {
        return checkInDays;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public boolean hasGotNewUserCashReward() {
        // Read live from ConfigManager on each call instead of stored at construction.
        return ConfigManager.getInstance().hasGotNewUserCashReward();
    }

    /**
     * is wechat binding
     */
    public boolean isBindingWX() {
        return isBindingWX;
    }

    /**
     *
     * @return is a new user
     */
    public boolean isNewUser() {
        // Reads the static JsonHttpPoster.debugMode flag, so nothing copied into this object
        // affects the result.
        return JsonHttpPoster.debugMode;
    }

    /**
     * has the new user withdrawal been completed
     */
    public boolean isNewUserWithdraw() {
        return isNewUserWithdraw;
    }

    /**
     * checked in today?
     */
    public boolean isTodayCheckIn() {
        return isTodayCheckIn;
    }

    /**
     * @return generated UserInfo string
     */
    @NonNull
    @Override
    public String toString() {
        return "用户Id:" + userId + "\n" +
                "是否新用户:" + isNewUser() + "\n" +
                "是否绑定微信:" + isBindingWX + "\n" +
                "是否领取新人现金红包:" + hasGotNewUserCashReward() + "\n" +
                "用户名:" + userName + "\n" +
                "用户头像:" + userImgUrl + "\n" +
                "今天是否已签到:" + isTodayCheckIn + "\n" +
                "签到天数:" + checkInDays + "\n" +
                "是否完成新手提现:" + isNewUserWithdraw;
    }
}
