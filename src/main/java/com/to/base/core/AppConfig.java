/*
 * Holds process-wide SDK settings: the SDK config and app key set by init(), and the WeChat id and
 * key filled in later by WxConfigCallback. It also keeps the time of the first recorded init in
 * the sdk preferences, so that time survives restarts. It can also request, in one batch, any
 * missing phone-state, storage and location permissions.
 */
package com.to.base.core;

import android.Manifest.permission;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.to.base.common.SpManager;
import com.to.tosdk.ToSdkConfig;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    public static String wxAppId;
    public static String wxAppKey;
    public static String wxAppName;
    private static ToSdkConfig config;
    private static String appKey;
    /**
     * Epoch milliseconds of the first recorded init.
     */
    private static long firstInitTime;
    public static void init(ToSdkConfig toSdkConfig) {
        config = toSdkConfig;
        appKey = toSdkConfig.appKey;
        //获取首次初始化时间
        firstInitTime = SpManager.getInstance("sp_name_sdk").getLong("sp_key_first_init_time");
        // A stored value of 0 or less means none was saved yet, so the current time is written
        // once and kept on later launches.
        if (firstInitTime <= 0) {
            firstInitTime = System.currentTimeMillis();
            SpManager.getInstance("sp_name_sdk").put("sp_key_first_init_time", firstInitTime);
        }
    }


    /**
     * 是否在初始化一天以内
     *
     * @return boolean
     */
    public static boolean isWithinFirstDay() {
        // 24 * 3600 * 1000 = 86,400,000 ms; before init() runs firstInitTime is 0, so this returns
        // false.
        return System.currentTimeMillis() - firstInitTime < 24 * 3600 * 1000;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 权限合拢申请
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @return boolean
     */
    public static boolean checkPermissions(Activity activity, int requestCode) {
        boolean hasPermission = true;
        // Runtime permissions exist only from API 23 (M); below that the method always returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.READ_PHONE_STATE);
            }

            if (ActivityCompat.checkSelfPermission(activity, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(activity, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.ACCESS_FINE_LOCATION);
            }

            if (ActivityCompat.checkSelfPermission(activity, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission.ACCESS_COARSE_LOCATION);
            }

            // Any missing permission triggers one request for all of them and a false return; the
            // outcome arrives in the activity's onRequestPermissionsResult with requestCode.
            if (permissionList.size() != 0) {
                String[] permissionArrays = new String[permissionList.size()];
                permissionList.toArray(permissionArrays);
                ActivityCompat.requestPermissions(activity, permissionArrays, requestCode);
                hasPermission = false;
            }
        }
        return hasPermission;
    }
}
