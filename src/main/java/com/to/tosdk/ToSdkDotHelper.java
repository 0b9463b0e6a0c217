/*
 * Reports ad events ("dots") to the server through WithdrawApi.doDotAction, putting each field of
 * a ToSdkAdDot into a numbered request value. When logging is on, it also writes a readable
 * summary of the event that has been checked locally. Before sending, adDot looks up the ad
 * configuration id: it searches the configs of the dot's scene for an item whose new-user or
 * old-user ad id matches the dot, then stores that id on the dot. This way the request and the
 * later log carry the same id. The server callback decides success or failure, and logAdDot
 * combines that with its own field checks to choose the log level. The code-to-description tables
 * are used only for the log.
 */
package com.to.tosdk;

import android.text.TextUtils;

import com.to.ad.ToAdConfigInfo;
import com.to.base.common.RandomUtil;
import com.to.base.common.TLog;
import com.to.base.core.AdConfigHelper;
import com.to.base.network2.NetworkAdItem;
import com.to.base.network2.RequestParams;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;

import java.util.List;

public class ToSdkDotHelper {

    private static final String TAG = "ToSdkDotHelper";
    private static final String LOG_TAG = "AdDot";

    /**
     * Sends the event asynchronously and ignores a null dot. The dot is changed in place before
     * its fields are read, and request slots 5 and 9 are left unset. Both callbacks only log the
     * outcome, so nothing is reported back to the caller.
     */
    public static void adDot(final ToSdkAdDot adDot) {
        if (adDot == null) {
            return;
        }

        // Must run before the builder reads getAdConfigId, so that setValue13 and the log see the
        // resolved id. If no config matches, the dot's config id is overwritten with null.
        adDot.setAdConfigId(getAdConfigId(adDot));
        WithdrawApi.doDotAction(
                "",
                new RequestParams.Builder()
                        .setEventId(adDot.getAdAction())
                        .setValue1(adDot.getAdSource())
                        .setValue2(adDot.getAdType())
                        .setValue3(adDot.getAdContentType())
                        .setValue4(adDot.getAdScene())
                        .setValue6(adDot.getAdPlatform())
                        .setValue7(adDot.getAdPlatformAdId())
                        .setValue8(adDot.getAdSourceAdId())
                        .setValue10(adDot.getAdAgency())
                        .setValue11(adDot.getAdTraceId())
                        .setValue12(adDot.getAdSceneId())
                        .setValue13(adDot.getAdConfigId())
                        .build(),
                new ResultCallback<String>() {
                    @Override
                    public void onFailure(int errCode, String errorMsg) {
                        logAdDot(false, adDot);
                    }

                    @Override
                    public void onSuccess(int errCode, String result) {
                        logAdDot(true, adDot);
                    }
                }
        );
    }

    /**
     * Walks the scene's config list in order and returns the config id of the first item that
     * matches. It returns null when the dot or its scene id is empty, when the list is null, or
     * when nothing matches. Aggregator-type items (AD_PLATFORM_TYPE_AT) match only when the dot's
     * platform is "2" and its platform ad id equals the item's new-user or old-user ad id. Other
     * items match only when the dot's platform is empty and its source ad id equals one of those
     * two ids. Example: item {type AT, newUserAdsId "a1"} with dot {platform "2", platformAdId
     * "a1"} gives that item's config id.
     */
    private static String getAdConfigId(ToSdkAdDot adDot) {
        String configId = null;
        if (adDot != null) {
            String adSceneId = adDot.getAdSceneId();
            if (!TextUtils.isEmpty(adSceneId)) {
                List<NetworkAdItem> adItemList = AdConfigHelper.getInstance().getAdConfigList(adSceneId);
                if (adItemList != null) {
                    for (NetworkAdItem networkItem : adItemList) {
                        if (networkItem != null) {
                            // configId is overwritten for every non-null item but is only returned
                            // on a match; the final return is a literal null, so the id of a
                            // non-matching last item is never returned.
                            configId = networkItem.getConfigId();

                            String type = networkItem.getPlatformType();
                            String firstAdId = networkItem.getNewUserAdsId();
                            String secondAdId = networkItem.getOldUserAdsId();
                            if (ToAdConfigInfo.AD_PLATFORM_TYPE_AT.equals(type)) {
                                // 聚合平台TOPON
                                if ("2".equals(adDot.getAdPlatform())){
                                    String adPlatformAdId = adDot.getAdPlatformAdId();
                                    if (!TextUtils.isEmpty(adPlatformAdId)) {
                                        // 只要其中一个广告位id相等，就返回当前配置id
                                        if (adPlatformAdId.equals(firstAdId) || adPlatformAdId.equals(secondAdId)){
                                            // 返回当前配置
                                            return configId;
                                        }
                                    }
                                }
                            } else {
                                if (TextUtils.isEmpty(adDot.getAdPlatform())) {
                                    String adSourceAdId = adDot.getAdSourceAdId();
                                    if (!TextUtils.isEmpty(adSourceAdId)) {
                                        if (adSourceAdId.equals(firstAdId) || (adSourceAdId.equals(secondAdId))) {
                                            return configId;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 没有匹配的配置
        return null;
    }

    /**
     * Each call returns a new 16-character random string from RandomUtil. It suits adTraceId,
     * which logAdDot requires to be non-empty.
     */
    public static String generateAdTraceId() {
        return RandomUtil.randomString(16);
    }

    /**
     * Does nothing unless TLog logging is on. It builds a multi-line block that lists the dot's
     * fields with their request slot tags (#b1–#b13, eventId) and collects local validation
     * failures in errorMsg, with errorFlag recording whether any check failed. The trace id,
     * action and type are always required, and the action and type must be known codes. A set
     * platform must be a known code and needs a platform ad id. Source fields are checked
     * according to the rules further down.
     */
    private static void logAdDot(boolean isSuccess, ToSdkAdDot adDot) {
        if (TLog.isShowLog()) {
            StringBuilder errorMsg = new StringBuilder();
            boolean errorFlag = false;

            StringBuilder logMsg = new StringBuilder();
            logMsg.append("\n-------------------------------------------------------------------------------------\n");
            if (!TextUtils.isEmpty(adDot.getAdSceneId())) {
                logMsg.append("adSceneId(广告场景Id#b12)：").append(adDot.getAdSceneId());
            }

            if (!TextUtils.isEmpty(adDot.getAdConfigId())) {
                logMsg.append("\n").append("adConfigId(广告配置id#b13)：").append(adDot.getAdConfigId());
            }

            if (!TextUtils.isEmpty(adDot.getAdScene())) {
                logMsg.append("\n").append("adScene(广告场景#b4)：").append(adDot.getAdScene());
            }

            if (TextUtils.isEmpty(adDot.getAdTraceId())) {
                errorFlag = true;
                errorMsg.append("\n").append("广告追踪Id不能为空");
            }
            // The trace id is printed even when it is empty, so a missing id is visible next to
            // the error.
            logMsg.append("\n").append("adTraceId(广告追踪Id#b11)：").append(adDot.getAdTraceId());

            String adAction = getAdActionDesc(adDot.getAdAction());
            if (TextUtils.isEmpty(adDot.getAdAction())) {
                errorFlag = true;
                errorMsg.append("\n").append("adAction不能为空");
            } else if (TextUtils.isEmpty(adAction)) {
                errorFlag = true;
                errorMsg.append("\n").append("无法匹配adAction");
            }
            // For an unknown action the label inside the parentheses is empty, so the line reads
            // like "code()".
            logMsg.append("\n").append("adAction(广告行为#eventId)：").append(adDot.getAdAction()).append("(").append(adAction).append(")");

            if (!TextUtils.isEmpty(adDot.getAdAgency())) {
                logMsg.append("\n").append("adAgency(广告代理#b10)：").append(adDot.getAdAgency());
            }

            String adType = getAdTypeDesc(adDot.getAdType());
            if (TextUtils.isEmpty(adDot.getAdType())) {
                errorFlag = true;
                errorMsg.append("\n").append("adType不能为空");
            } else if (TextUtils.isEmpty(adType)) {
                errorFlag = true;
                errorMsg.append("\n").append("无法匹配adType");
            }
            if (!TextUtils.isEmpty(adDot.getAdType())) {
                logMsg.append("\n").append("adType(广告类型#b2)：").append(adDot.getAdType()).append("(").append(adType).append(")");
            }

            // adAgencyNotEmpty is used only in the condition that decides whether source fields
            // are required.
            boolean adAgencyNotEmpty = !TextUtils.isEmpty(adDot.getAdAgency());
            boolean adPlatformNotEmpty = !TextUtils.isEmpty(adDot.getAdPlatform());
            if (adPlatformNotEmpty) {
                String adPlatform = getAdPlatformDesc(adDot.getAdPlatform());
                if (TextUtils.isEmpty(adPlatform)) {
                    errorFlag = true;
                    errorMsg.append("\n").append("无法匹配adPlatform");
                }
                logMsg.append("\n").append("adPlatform(聚合平台#b6)：").append(adDot.getAdPlatform()).append("(").append(adPlatform).append(")");

                if (TextUtils.isEmpty(adDot.getAdPlatformAdId())) {
                    errorFlag = true;
                    errorMsg.append("\n").append("adPlatformAdId不能为空");
                }
                logMsg.append("\n").append("adPlatformAdId(聚合平台广告位Id#b7)：").append(adDot.getAdPlatformAdId());
            }

            // For the three request-stage actions (request, request success, request failure) that
            // go through a platform, adSource and adSourceAdId must both be empty; otherwise the
            // dot is flagged.
            if (adPlatformNotEmpty && isAdActionLoaded(adDot.getAdAction())) {
                if (!TextUtils.isEmpty(adDot.getAdSource())) {
                    errorFlag = true;
                    errorMsg.append("\n").append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
                }

                if (!TextUtils.isEmpty(adDot.getAdSourceAdId())) {
                    errorFlag = true;
                    errorMsg.append("\n").append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
                }
            }

            // Source fields are required when neither agency nor platform is set, and for show,
            // click and close actions in every case. Example: platform "2" with action
            // "9000000041" requires a known adSource and a set source ad id. With a platform,
            // download and install actions ("9000000044"–"9000000046") skip this block.
            if ((!adAgencyNotEmpty && !adPlatformNotEmpty)
                    || isAdActionAfterLoaded(adDot.getAdAction())) {
                String adSource = getAdSourceDesc(adDot.getAdSource());
                if (TextUtils.isEmpty(adDot.getAdSource())) {
                    errorFlag = true;
                    errorMsg.append("\n").append("adSource不能为空");
                } else if (TextUtils.isEmpty(adSource)) {
                    errorFlag = true;
                    errorMsg.append("\n").append("adSource为未知广告源");
                }
                logMsg.append("\n").append("adSource(广告源#b1)：").append(adDot.getAdSource()).append("(").append(getAdSourceDesc(adDot.getAdSource())).append(")");

                // This checks whether the source ad id was set at all, not whether it is empty, so
                // an explicitly set empty id passes.
                if (!adDot.isAdSourceAdIdSet()) {
                    errorFlag = true;
                    errorMsg.append("\n").append("adSourceAdId未设置");
                }
                logMsg.append("\n").append("adSourceAdId(广告源广告Id#b8)：").append(adDot.getAdSourceAdId());
            }

            if (!TextUtils.isEmpty(adDot.getAdContentType())) {
                logMsg.append("\n").append("adContentType(广告内容类型#b3)：").append(adDot.getAdContentType());
            }

            logMsg.append("\n");

            if (errorFlag) {
                logMsg.append("参数本地校验：").append("不通过");
            } else {
                logMsg.append("参数本地校验：").append("通过");
            }

            // The server status line appears only when the local checks passed; a server failure
            // then also sets errorFlag and adds its reason. When the local checks failed, the
            // server result is not printed, but a server failure still shows the failure section.
            if (!errorFlag) {
                logMsg.append("\n");
                logMsg.append("服务器接收状态：").append(isSuccess ? "成功" : "失败");

                if (!isSuccess) {
                    errorFlag = true;
                    errorMsg.append("服务器接收失败");
                }
            }

            if (errorFlag || !isSuccess) {
                logMsg.append("\n").append("失败原因如下：").append(errorMsg);
            }

            logMsg.append("\n-------------------------------------------------------------------------------------\n");
            // Logs at error level when any local check failed or the server rejected the event,
            // and at info level otherwise.
            if (errorFlag || !isSuccess) {
                TLog.e(LOG_TAG, logMsg);
            } else {
                TLog.i(LOG_TAG, logMsg);
            }
        }
    }

    /**
     * Returns true only for the three request-stage action codes (request, request success,
     * request failure, as labelled in getAdActionDesc); null or any other code gives false.
     */
    private static boolean isAdActionLoaded(String adAction) {
        boolean result = false;

        if (adAction != null) {
            switch (adAction) {
                case "9000000038":
                case "9000000039":
                case "9000000040":
                    result = true;
                    break;
            }
        }

        return result;
    }

    /**
     * Returns true only for the show, click and close action codes; null or any other code gives
     * false.
     */
    private static boolean isAdActionAfterLoaded(String adAction) {
        boolean result = false;

        if (adAction != null) {
            switch (adAction) {
                case "9000000041":
                case "9000000042":
                case "9000000043":
                    result = true;
                    break;
            }
        }

        return result;
    }

    /**
     * Maps action codes to labels for the log; null or an unknown code gives "", which logAdDot
     * reports as an unmatched action. The download and install codes are valid actions but belong
     * to neither stage set checked above.
     */
    private static String getAdActionDesc(String adAction) {
        String adActionDesc = "";

        if (adAction == null) {
            return adActionDesc;
        }

        switch (adAction) {
            case "9000000038":
                adActionDesc = "广告请求";
                break;
            case "9000000039":
                adActionDesc = "广告请求成功";
                break;
            case "9000000040":
                adActionDesc = "广告请求失败";
                break;
            case "9000000041":
                adActionDesc = "广告展示";
                break;
            case "9000000042":
                adActionDesc = "广告点击";
                break;
            case "9000000043":
                adActionDesc = "广告关闭";
                break;
            case "9000000044":
                adActionDesc = "广告下载开始";
                break;
            case "9000000045":
                adActionDesc = "广告下载完成";
                break;
            case "9000000046":
                adActionDesc = "广告安装完成";
                break;
        }

        return adActionDesc;
    }

    /**
     * Maps source codes to names; null and codes that are not listed, such as "18", "20" or "27",
     * give "", which logAdDot flags as an unknown source.
     */
    private static String getAdSourceDesc(String adSource) {
        String adSourceDesc = "";
        if (adSource == null) {
            return adSourceDesc;
        }

        switch (adSource) {
            case "1":
                adSourceDesc = "FACEBOOK";
                break;
            case "2":
                adSourceDesc = "ADMOB";
                break;
            case "3":
                adSourceDesc = "INMOBI";
                break;
            case "4":
                adSourceDesc = "FLURRY";
                break;
            case "5":
                adSourceDesc = "APPLOVIN";
                break;
            case "6":
                adSourceDesc = "MINTEGRAL";
                break;
            case "7":
                adSourceDesc = "MOPUB";
                break;
            case "8":
                adSourceDesc = "GDT";
                break;
            case "9":
                adSourceDesc = "CHARTBOOST";
                break;
            case "10":
                adSourceDesc = "TAPJOY";
                break;
            case "11":
                adSourceDesc = "IRONSOURCE";
                break;
            case "12":
                adSourceDesc = "UNITYADS";
                break;
            case "13":
                adSourceDesc = "VUNGLE";
                break;
            case "14":
                adSourceDesc = "ADCOLONY";
                break;
            case "15":
                adSourceDesc = "TT";
                break;
            case "16":
                adSourceDesc = "UNIPLAY";
                break;
            case "17":
                adSourceDesc = "ONEWAY";
                break;
            case "19":
                adSourceDesc = "JSY";
                break;
            case "21":
                adSourceDesc = "APPNEXT";
                break;
            case "22":
                adSourceDesc = "BAIDU";
                break;
            case "23":
                adSourceDesc = "NEND";
                break;
            case "24":
                adSourceDesc = "MAIO";
                break;
            case "25":
                adSourceDesc = "STARTAPP";
                break;
            case "26":
                adSourceDesc = "SUPERAWESOME";
                break;
            case "28":
                adSourceDesc = "KS";
                break;
            case "29":
                adSourceDesc = "SIGMOB";
                break;
            case "35":
                adSourceDesc = "TOPON_PUSH";
                break;
            case "36":
                adSourceDesc = "OGURY";
                break;
        }

        return adSourceDesc;
    }

    /**
     * Maps type codes "10"–"14" to the splash, native feed, banner, interstitial and rewarded
     * video labels; null or any other code gives "", which logAdDot reports as an unmatched type.
     */
    private static String getAdTypeDesc(String adType) {
        String adTypeDesc = "";
        if (adType == null) {
            return adTypeDesc;
        }

        switch (adType) {
            case "10":
                adTypeDesc = "闪屏";
                break;
            case "11":
                adTypeDesc = "原生信息流";
                break;
            case "12":
                adTypeDesc = "横幅";
                break;
            case "13":
                adTypeDesc = "插屏";
                break;
            case "14":
                adTypeDesc = "激励视频";
                break;
        }

        return adTypeDesc;
    }

    /**
     * "2" is the only known platform code, and it is the same code that getAdConfigId requires for
     * aggregator config items; null or any other code gives "".
     */
    private static String getAdPlatformDesc(String adPlatform) {
        String adPlatformDesc = "";
        if (adPlatform == null) {
            return adPlatformDesc;
        }

        switch (adPlatform) {
            case "2":
                adPlatformDesc = "TOPON";
                break;
        }

        return adPlatformDesc;
    }
}
