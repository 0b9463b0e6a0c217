/*
 * Watches package broadcasts and marks the controller's download as installed when the broadcast
 * names this ad's package.
 */
package com.to.tosdk.activity.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ad.AdState;

class PackageInstallReceiver extends BroadcastReceiver {

    private final AdDownloadController<StyleAdEntity> controller;
    private final StyleAdEntity adEntity;

    PackageInstallReceiver(AdDownloadController<StyleAdEntity> controller, StyleAdEntity adEntity) {
        this.controller = controller;
        this.adEntity = adEntity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the data URI has the form package:<name>, so its scheme-specific
        // part is the bare package name compared with mPkgName. Intents without data are skipped.
        if (intent.getData() != null && adEntity.mPkgName.equals(intent.getData().getSchemeSpecificPart())) {
            controller.onDownloadStateChanged(controller.getDownloadId(), AdState.AD_STATE_INSTALLED);
        }
    }
}
