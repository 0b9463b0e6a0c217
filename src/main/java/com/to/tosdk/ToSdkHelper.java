/*
 * Static SDK entry points. They start TuringHelper with the configured app key and context, pass a
 * permission check to AppConfig, report the first-day new-user flag, show the rewarded-video hint
 * toast, and run two WithdrawApi requests whose results go to callbacks supplied by the caller.
 * initTuring works only after the app key and context have been set.
 */
package com.to.tosdk;

import android.app.Activity;
import android.text.TextUtils;

import com.to.base.AppContext;
import com.to.base.common.TLog;
import com.to.base.core.AppConfig;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;
import com.to.tosdk.helper.TuringHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ToSdkHelper {

    /**
     * If the app key is empty or there is no context, this logs an error and returns without
     * starting TuringHelper, so it must be called after SDK initialisation.
     */
    public static void initTuring(String userId) {
        if (TextUtils.isEmpty(AppConfig.getAppKey()) || AppContext.getContext() == null) {
            TLog.e("ToSdk", "TOSDK未初始化");
            return;
        }
        TuringHelper.init(AppContext.getContext(), AppConfig.getAppKey(), userId);
    }

    public static void requestAdPermission(final Activity activity) {
        AppConfig.checkPermissions(activity, 31415);
    }

    public static boolean isLocalNewUserIn24Hours() {
        return AppConfig.isWithinFirstDay();
    }

    /**
     * 展示激励视频提示
     */
    public static void showRewardVideoToast() {
        ToRewardVideoInduceLayout.showInduceToast();
    }

    /**
     * Binds the phone number to the user tag and forwards both outcomes unchanged; a null callback
     * is allowed and the result is then dropped.
     */
    public static void bindingUserPhoneNum(String userTag, String phone, final BindingUserPhoneNumCallback callback) {
        WithdrawApi.doUserAccountInfoBind(userTag, phone, new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(int errCode, String result) {
                if (callback != null) {
                    callback.onSuccess(errCode, result);
                }
            }
        });
    }

    public static void getServerTime(final GetServerTimeCallback callback) {
        WithdrawApi.getServerTime(new ResultCallback<String>() {
            @Override
            public void onFailure(int errCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(int errCode, String result) {
                // serverTime stays 0 when the body is not valid JSON or has no "serverTime" field,
                // because optInt then returns 0. The callback therefore receives onSuccess only
                // with a positive time; otherwise it gets onFailure(-999, "no serverTime").
                long serverTime = 0;

                try {
                    JSONObject jsonRet = new JSONObject(result);
                    serverTime = jsonRet.optInt("serverTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    if (serverTime > 0) {
                        callback.onSuccess(serverTime);
                    } else {
                        callback.onFailure(-999, "no serverTime");
                    }
                }
            }
        });
    }

    public interface BindingUserPhoneNumCallback {

        void onSuccess(int errCode, String result);

        void onFailure(int errCode, String errMsg);
    }

    public interface GetServerTimeCallback {

        void onSuccess(long serverTime);

        void onFailure(int errCode, String errMsg);
    }
}
