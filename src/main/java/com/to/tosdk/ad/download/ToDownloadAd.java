/*
 * Read-only ad view: backing entity, texts, icon URL, unique code.
 */
package com.to.tosdk.ad.download;

import com.tmsdk.module.ad.StyleAdEntity;

public interface ToDownloadAd {
    StyleAdEntity getAdEntity();

    String getTitle();

    String getSubTitle();

    String getIconUrl();

    String getAdUniqueCode();
}
