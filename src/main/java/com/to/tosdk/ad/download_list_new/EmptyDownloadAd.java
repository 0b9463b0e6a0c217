/*
 * Download-list ad that may hold no entity and gets a StyleAdDownloader only when it is bound. Its
 * state is EMPTY without an entity, NORMAL before a task exists, and otherwise the task's state.
 * Listener setup and release are delegated to the task and skipped while none exists, and
 * displayAd forwards a showing only once per instance.
 */
package com.to.tosdk.ad.download_list_new;

import android.app.Activity;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.ad.StyleAdDownloader;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.download.DownloadAdImpl;

public class EmptyDownloadAd extends DownloadAdImpl implements ToDownloadAdNew {

    private StyleAdDownloader adTask;
    private int coinCount;
    private boolean displayed;

    public EmptyDownloadAd(StyleAdEntity adEntity) {
        super(adEntity);
    }

    void bind(Activity activity, int coinCount) {
        this.coinCount = coinCount;
        // Only the first bind with an entity creates the task; later binds just update the coin
        // count.
        if (getAdEntity() != null && adTask == null) {
            adTask = new StyleAdDownloader(activity, getAdEntity(), ToSdkAd.TO_COIN_DOWNLOAD_AD_NEW, false);
        }
    }

    @Override
    public AdState getAdState() {
        if (getAdEntity() == null) {
            return AdState.AD_STATE_EMPTY;
        }
        return adTask == null ? AdState.AD_STATE_NORMAL : adTask.getAdState();
    }

    @Override
    public int getCoinCount() {
        return coinCount;
    }

    @Override
    public StyleAdDownloader getAdTask() {
        return adTask;
    }

    @Override
    public void releaseAdTask() {
        if (adTask != null) {
            adTask.release();
        }
    }

    @Override
    public void registerAdListener(AdDownloadController.AdDownloadListener<StyleAdEntity> listener) {
        if (adTask != null) {
            adTask.setListener(listener);
        }
    }

    @Override
    public boolean displayAd(StyleAdEntity adEntity) {
        if (displayed) {
            return false;
        }
        displayed = true;
        // adTask is used without a null check, so this needs a prior bind on an ad that has an
        // entity.
        adTask.onAdShown(adEntity);
        return true;
    }
}
