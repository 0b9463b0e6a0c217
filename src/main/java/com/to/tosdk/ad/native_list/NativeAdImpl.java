/*
 * Native ad with only DownloadAdImpl's entity-backed fields and random unique code.
 */
package com.to.tosdk.ad.native_list;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ad.download.DownloadAdImpl;

public class NativeAdImpl extends DownloadAdImpl implements ToNativeAd {

    public NativeAdImpl(StyleAdEntity adEntity) {
        super(adEntity);
    }
}
