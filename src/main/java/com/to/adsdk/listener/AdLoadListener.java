/*
 * Load result: success with the ad info, or failure with an error.
 */
package com.to.adsdk.listener;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

public interface AdLoadListener {
    void onAdLoaded(ToAdInfo adInfo);

    void onLoadFailed(ToAdError error);
}
