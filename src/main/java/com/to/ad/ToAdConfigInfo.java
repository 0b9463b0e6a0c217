/*
 * Wraps one NetworkAdItem and picks which of its two ad ids to use. The choice depends on whether
 * each id is present and whether AppConfig reports the first day.
 */
package com.to.ad;

import android.text.TextUtils;

import com.to.base.core.AppConfig;
import com.to.base.network2.NetworkAdItem;

public class ToAdConfigInfo {
    /**
     * Platform type codes compared with NetworkAdItem.getPlatformType(); "1" is the TopOn type, as
     * getTopOnAdId in ToAdManager shows.
     */
    public static final String AD_PLATFORM_TYPE_AT = "1";
    public static final String AD_PLATFORM_TYPE_TT = "2";
    public static final String AD_PLATFORM_TYPE_GDT = "3";

    private String platformType;
    private String platformNewUserAdsId;
    private String platformOldUserAdsId;

    public ToAdConfigInfo(NetworkAdItem adItem) {
        // With a null item all three fields stay null, so getPlatformAdId returns null.
        if (adItem != null) {
            this.platformType = adItem.getPlatformType();
            this.platformNewUserAdsId = adItem.getNewUserAdsId();
            this.platformOldUserAdsId = adItem.getOldUserAdsId();
        }
    }

    public String getPlatformAdId() {
        // Example: new id "n" and old id "" returns "n"; with both set,
        // AppConfig.isWithinFirstDay() chooses new over old.
        if (TextUtils.isEmpty(platformNewUserAdsId)) {
            return platformOldUserAdsId;
        }
        if (TextUtils.isEmpty(platformOldUserAdsId)) {
            return platformNewUserAdsId;
        }
        return AppConfig.isWithinFirstDay() ? platformNewUserAdsId : platformOldUserAdsId;
    }

    public String getPlatformType() {
        return platformType;
    }
}
