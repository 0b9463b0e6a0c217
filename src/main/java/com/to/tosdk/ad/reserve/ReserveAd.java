/*
 * Download ad that also exposes its current state and coin amount.
 */
package com.to.tosdk.ad.reserve;

import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.download.ToDownloadAd;

public interface ReserveAd extends ToDownloadAd {
    AdState getAdState();

    int getCoinCount();
}
