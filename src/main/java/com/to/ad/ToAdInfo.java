/*
 * Immutable details of one ad: trace id, platform and platform ad id, and source and source ad id.
 * When the handler names an ad source, BaseAdHandler.adInfo leaves the platform pair empty;
 * otherwise it fills the platform pair. The trace id has no getter and appears only in toString.
 */
package com.to.ad;

public class ToAdInfo {
    private final String traceId;
    private final String adPlatform;
    private final String adPlatformAdId;
    private final String adSource;
    private final String adSourceAdId;

    public ToAdInfo(String traceId, String adPlatform, String adPlatformAdId, String adSource, String adSourceAdId) {
        this.traceId = traceId;
        this.adPlatform = adPlatform;
        this.adPlatformAdId = adPlatformAdId;
        this.adSource = adSource;
        this.adSourceAdId = adSourceAdId;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    @Override
    public String toString() {
        return "ToAdInfo{traceId=" + traceId + ", adPlatform=" + adPlatform + ", adPlatformAdId=" + adPlatformAdId
                + ", adSource=" + adSource + ", adSourceAdId=" + adSourceAdId + "}";
    }
}
