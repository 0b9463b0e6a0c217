package com.tmsdk.module.ad;

import com.tmsdk.AbsTMSConfig;
import com.tmsdk.TMSDKContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in of Tencent TMSDK's ad module. It answers a request with as many ads as asked, built from
 * the request on the configured server address, and keeps the ad events it is told in events.
 */
public class AdManager {

    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public List<StyleAdEntity> getAds(int positionId, int num, boolean appAd) {
        List<StyleAdEntity> ads = new ArrayList<>();
        AbsTMSConfig config = TMSDKContext.getConfig();
        String server = config == null ? null : config.getServerAddress();
        if (server == null || !server.startsWith("http")) {
            return ads;
        }
        for (int i = 0; i < num; i++) {
            String name = "p" + positionId + "a" + i;
            StyleAdEntity ad = new StyleAdEntity();
            ad.mAdType = appAd ? StyleAdEntity.AD_TYPE.APP : StyleAdEntity.AD_TYPE.WEB;
            ad.mPkgName = "com.tmsdk.ad." + name;
            ad.mMainTitle = "广告" + name;
            ad.mSubTitle = "应用" + name;
            ad.mBtnText = appAd ? "立即下载" : "查看详情";
            ad.mIconUrl = server + "/ad/icon/" + name + ".png";
            ad.mVideoUrl = server + "/ad/video/" + name + ".mp4";
            ad.mDownloadUrl = server + "/ad/apk/" + name + ".apk";
            ad.mJumpUrl = appAd ? null : server + "/ad/page/" + name;
            ads.add(ad);
        }
        return ads;
    }

    public void onAdDisplay(StyleAdEntity ad) {
        events.add("display " + ad.mPkgName);
    }

    public void onAdClick(StyleAdEntity ad) {
        events.add("click " + ad.mPkgName);
    }

    public void onAdAppDownloadStart(StyleAdEntity ad) {
        events.add("download_start " + ad.mPkgName);
    }

    public void onAdAppActive(StyleAdEntity ad) {
        events.add("app_active " + ad.mPkgName);
    }
}
