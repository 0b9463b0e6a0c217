package com.to.tosdk.ad.download;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.UUID;

public class DownloadAdImpl implements ToDownloadAd {

    private final StyleAdEntity adEntity;
    /**
     * Each instance starts with its own random UUID; the field is protected and non-final, and
     * AdDownloadEvent overwrites it.
     */
    protected String adUniqueCode = UUID.randomUUID().toString();

    public DownloadAdImpl(StyleAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    @Override
    public StyleAdEntity getAdEntity() {
        return adEntity;
    }

    @Override
    public String getTitle() {
        return adEntity.mMainTitle;
    }

    @Override
    public String getSubTitle() {
        return adEntity.mSubTitle;
    }

    @Override
    public String getIconUrl() {
        return adEntity.mIconUrl;
    }

    @Override
    public String getAdUniqueCode() {
        return adUniqueCode;
    }
}
