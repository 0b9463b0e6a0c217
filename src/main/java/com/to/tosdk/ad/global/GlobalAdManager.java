/*
 * Counts, per ad position, how many distinct ad entities have been recorded, keeping the seen
 * entities in memory and the count in SharedPrefs.
 */
package com.to.tosdk.ad.global;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.SharedPrefs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalAdManager {

    private static final GlobalAdManager INSTANCE = new GlobalAdManager();
    private final Map<Integer, Set<StyleAdEntity>> recordedAds = new HashMap<>();

    public static GlobalAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAdPosition(int adPosition) {
        if (!recordedAds.containsKey(adPosition)) {
            recordedAds.put(adPosition, new HashSet<StyleAdEntity>());
        }
    }

    public synchronized void recordAd(StyleAdEntity adEntity, int adPosition) {
        // addAdPosition must run first or this throws; the stored count rises only when the set
        // did not already hold this entity.
        if (recordedAds.get(adPosition).add(adEntity)) {
            String key = "to_sdk_ad_record_" + adPosition;
            SharedPrefs.put(key, SharedPrefs.getInt(key, 0) + 1);
        }
    }
}
