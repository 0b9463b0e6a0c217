/*
 * Base class for the per-platform event reporters. It holds the config and the initialized and
 * purchased flags, sends each init outcome to SdkChecker.logCheck, and checks READ_PHONE_STATE.
 */
package com.to.action;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.to.action.status.ActionStatusInfo;
import com.to.base.AppContext;
import com.to.base.check.SdkChecker;

public abstract class ActionHandler implements ActionChannel{

    ToActionConfig config;
    boolean purchased = false;
    boolean initialized = false;

    public ActionHandler(ToActionConfig config) {
        this.config = config;
    }

    public void reportResult(boolean success, String errorMsg) {
        ActionStatusInfo info = new ActionStatusInfo(config);
        info.success = success;
        info.errorMessage = errorMsg;
        SdkChecker.logCheck(info);
    }

    /**
     * Below API 23, permissions are granted at install time, so the check counts as passed.
     */
    public boolean hasPhoneStatePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ActivityCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
