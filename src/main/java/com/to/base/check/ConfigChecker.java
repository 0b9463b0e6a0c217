/*
 * Builds one developer report from two asynchronous checks, the JSON parameter check and the
 * WeChat configuration check, each run only when TLog logging is on. Both append to the shared
 * static report and can clear the shared success flag. Each then calls flushReport(), which emits
 * the combined result through SdkChecker only once both checks have run, in either order. After
 * that, every further check call flushes again, and the report still holds the earlier text.
 */
package com.to.base.check;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.to.base.AppContext;
import com.to.base.core.AppConfig;
import com.to.base.core.JsonParamHolder;
import com.to.base.common.TLog;

/**
 * 检查输出配置文件标签加载，用于集成时开发人员检查
 */
public class ConfigChecker {
    /**
     * Set when each check starts; flushReport waits until both flags are true.
     */
    private static boolean wxChecking;
    private static boolean jsonChecking;
    /**
     * Starts true and only ever turns false, so one failing item marks the whole report FAIL.
     */
    private static boolean success = true;
    private static StringBuilder report = new StringBuilder();

    /**
     * 刷新检测报告
     */
    public static void flushReport() {
        //检测全部结束后输出全部报告
        if (wxChecking && jsonChecking) {
            ConfigCheckResult result = new ConfigCheckResult();
            result.success = success;
            result.detail = report.toString();
            SdkChecker.logCheck(result);
        }
    }

    /**
     * JSON下发参数检测
     */
    public static void checkJsonParam() {
        if (!TLog.isShowLog()) {
            return;
        }
        jsonChecking = true;
        // A newline separates this section from any section the other check has already written.
        if (report.length() > 0) {
            report.append("\n");
        }
        boolean jsonSuccess = true;
        // A null jsonParam, for example when the request failed before any was stored, counts as a
        // failure, as does one flagged with hasMissingField.
        if (JsonParamHolder.jsonParam != null) {
            if (JsonParamHolder.jsonParam.hasMissingField) {
                jsonSuccess = false;
            }
            report.append("JsonParam：").append("\n").append(JsonParamHolder.jsonParam.rawJson);
        } else {
            jsonSuccess = false;
        }
        if (!jsonSuccess) {
            success = false;
            report.append("\n").append("JsonParam缺失配置");
        }
        flushReport();
    }

    /**
     * 微信标签检测
     */
    public static void checkWxConfig() {
        if (!TLog.isShowLog()) {
            return;
        }
        wxChecking = true;
        if (report.length() > 0) {
            report.append("\n");
        }
        if (TextUtils.isEmpty(AppConfig.wxAppId) || TextUtils.isEmpty(AppConfig.wxAppKey)) {
            success = false;
            report.append("wxAppId或wxAppKey不能为空");
        }
        report.append("wxAppId：").append(AppConfig.wxAppId).append("\n").append("wxAppKey：").append(AppConfig.wxAppKey);
        // The expected WeChat entry activity lives in the wxapi subpackage of the host package;
        // com.example.app gives com.example.app.wxapi.WXEntryActivity.
        String wxEntryClassName = AppContext.getContext().getPackageName() + ".wxapi.WXEntryActivity";
        try {
            // Loading the class proves it is compiled in; the resolveActivity lookup below
            // separately proves it is declared in the manifest.
            Class.forName(wxEntryClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            success = false;
            report.append("\n").append(wxEntryClassName).append(" not found");
        }
        Intent intent = new Intent();
        intent.setClassName(AppContext.getContext().getPackageName(), wxEntryClassName);
        ResolveInfo resolveInfo = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            success = false;
            report.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }
        flushReport();
    }

}
