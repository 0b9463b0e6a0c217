package com.tmsdk.module.ad;

/**
 * Stand-in of Tencent TMSDK's styled ad: what an ad shows and where its links lead.
 */
public class StyleAdEntity extends BaseAdEntity {

    public enum AD_TYPE {
        APP, WEB
    }

    public AD_TYPE mAdType;
    public String mPkgName;
    public String mMainTitle;
    public String mSubTitle;
    public String mBtnText;
    public String mIconUrl;
    public String mVideoUrl;
    public String mDownloadUrl;
    public String mJumpUrl;
}
