/*
 * Fetches ads of a given type from the TMSDK AdManager within the same call and passes them to a
 * callback. It can first drop ads whose package is already installed. It also keeps a static
 * switch that chooses between two server addresses read from system properties.
 */
package com.to.tosdk.ad;

import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.core.ApkInstaller;
import com.to.tosdk.ToSdkAd;

import java.util.Iterator;
import java.util.List;

public class AdLoader {

    private static boolean sUseTestServer;

    public interface AdLoadCallback {
        void onGetAdSucc(List<StyleAdEntity> adEntities);

        void onGetAdFail(String error);
    }

    public static void setUseTestServer(boolean useTestServer) {
        sUseTestServer = useTestServer;
    }

    /**
     * Each address comes from its system property when that is set, and otherwise from the given
     * default string.
     */
    public static String getServerAddress() {
        return sUseTestServer ? System.getProperty("tosdk.ad.test.server", "YOUR_TO_AD_TEST_SERVER")
                : System.getProperty("tosdk.ad.server", "YOUR_TO_AD_SERVER");
    }

    public static void loadAd(int adType, AdLoadCallback callback, int adNum) {
        load(adType, callback, adNum, false);
    }

    public static void loadAdWithOption(int adType, AdLoadCallback callback, int adNum, Object option) {
        // Any non-null option, whatever its value, turns on filtering of installed apps.
        load(adType, callback, adNum, option != null);
    }

    private static void load(int adType, AdLoadCallback callback, int adNum, boolean newAppsOnly) {
        AdManager adManager = ManagerCreator.getManager(AdManager.class);
        // If ManagerCreator returns no AdManager, the callback gets a failure and no ads are
        // requested.
        if (adManager == null) {
            callback.onGetAdFail("ToSdkAd初始化失败");
            return;
        }
        // The last argument is false for the reward video and coin video ad types and true for
        // every other type.
        List<StyleAdEntity> ads = adManager.getAds(adType, adNum,
                adType != ToSdkAd.TO_REWARD_VIDEO_AD && adType != ToSdkAd.TO_COIN_VIDEO_AD);
        // Removal goes through the iterator so the list can change during the loop. Each ad whose
        // package is already on the device is dropped.
        if (newAppsOnly) {
            for (Iterator<StyleAdEntity> it = ads.iterator(); it.hasNext(); ) {
                if (ApkInstaller.isPackageInstalled(TMSDKContext.getApplicationContext(), it.next().mPkgName)) {
                    it.remove();
                }
            }
        }
        // An empty result, including one emptied by the filter, is reported through onGetAdFail
        // rather than as a success with no ads.
        if (ads.isEmpty()) {
            callback.onGetAdFail("暂无广告");
        } else {
            callback.onGetAdSucc(ads);
        }
    }
}
