/*
 * Contract for a controller that takes one ad entity through download, install and open, and also
 * handles click and display reporting and cleanup. Callers pass the entity into each action.
 * Lifecycle events come back through the nested listener installed with setListener.
 */
package com.to.tosdk.activity.ad;

import com.tmsdk.module.ad.BaseAdEntity;
import com.to.tosdk.ad.AdState;

public interface AdDownloadController<AD extends BaseAdEntity> {
    void setListener(AdDownloadListener listener);

    long getDownloadId();

    void setDownloadState(long id, AdState state);

    AdState getAdState();

    void onDownloadStateChanged(long downloadId, AdState state);

    String getDownloadPath();

    /**
     * @return 是否开始下载，已经在下载过程中下载无效，返回false，此时需要外界更新ui
     */
    boolean startDownload(AD adEntity);


    void installApp(AD adEntity);

    void openApp(AD adEntity);

    void handleClick(AD adEntity);

    void logAdEvent(AD adEntity);

    /**
     * Ends the controller's work; after it, callers should expect no more listener events.
     */
    void release();

    void onAdShown(AD adEntity);

    interface AdDownloadListener<AD extends BaseAdEntity> {
        void onDownloadStarted(long downloadId, AD adEntity);

        void onDownloadFinished(long downloadId, AD adEntity, String path);

        void onDownloadProgress(long downloadId, AD adEntity, float progress);

        void onReadyToInstall(AD adEntity);

        void onOpenApp(AD adEntity);

        void onInstalled(AD adEntity);

        void onDownloadCancelled(long downloadId, AD adEntity);
    }


}
