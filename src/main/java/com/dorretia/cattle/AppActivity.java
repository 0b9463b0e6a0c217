/*
 * Hosts the Cocos2d-x game view and runs two ad placements, a bottom banner and an interstitial.
 * Every stage of each ad is reported to the tracking SDK through sendAD_Dot. onCreate stores the
 * activity in a static field, starts the SDK manager, records activation and then builds both ads,
 * which read that static field, so the order of these steps matters. Each placement keeps a scene
 * id, the platform ad id looked up from it, and a trace id. The listeners read the trace id field
 * at the moment they fire, so each event is tagged with the most recent trace started by
 * openBanner, openInterstitial or a reload.
 */
package com.dorretia.cattle;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.to.action.ToActionManager;
import com.to.ad.ToAdManager;
import com.to.base.core.LocationHelper;
import com.to.tosdk.ToSdkAdDot;
import com.to.tosdk.ToSdkDotHelper;
import com.to.tosdk.ToSdkHelper;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Assigned in onCreate and read by the lifecycle callbacks and both ad constructors; being
     * static, it holds the most recently created instance.
     */
    private static AppActivity context = null;

    ATBannerView mBannerView;
    String adSceneId_Banner = "62f331aa4a89";
    /**
     * Field initializers run when the activity object is constructed, before onCreate, so this
     * lookup uses whatever mapping ToAdManager holds at that moment.
     */
    String adPlatformAdId_Banner = ToAdManager.getInstance().getTopOnAdId(adSceneId_Banner);
    /**
     * Only assigned in openBanner, so banner events that fire before the first openBanner carry
     * the field's initial null.
     */
    String adTraceId_Banner;

    ATInterstitial mInterstitialAd;
    String adSceneId_Interstitial = "892c2e6b4e22";
    String adPlatformAdId_Interstitial = ToAdManager.getInstance().getTopOnAdId(adSceneId_Interstitial);
    /**
     * Regenerated before each interstitial load (the first load, openInterstitial when nothing is
     * ready, and after each close), so the load, show, click and close events of one ad share one
     * id.
     */
    String adTraceId_Interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("***XM***", "onCreate");
        AppActivity.context = this;
        // The static field is assigned just before this call because this call and the two ad
        // builders below all take it as their context.
        ToSdkHelper.requestAdPermission(AppActivity.context);

        SDKManager.getInstance();
        SDKManager.init(this);

        // 激活埋点
        ToActionManager.getInstance().onEventActive();

        // 初始化广告
        initBanner();

        // 插屏广告
        initInterstitial();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onWindowFocusChanged(true);
        MobclickAgent.onResume(AppActivity.context);
        Log.e("***XM***", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(AppActivity.context);
        Log.e("***XM***", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onProfileSignOff();
        Log.e("***XM***", "onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("***XM***", "onStop");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("***XM***", "onStart");

    }

    //经纬度
    public static String getLocation() {
        // Joins longitude then latitude with a comma, so 116.4 and 39.9 give "116.4,39.9"; each
        // half is converted by string concatenation.
        return LocationHelper.getInstance().getLongitude() + "," + LocationHelper.getInstance().getLatitude();
    }

    //展示 Banner
    public void openBanner() {
        // A fresh trace id for each open request ties this load-request event to the loaded,
        // failed, show, click and close events that follow.
        adTraceId_Banner = ToSdkDotHelper.generateAdTraceId();
        // The same action code is sent before every interstitial load; adType "12" marks banner
        // events and "13" marks interstitial ones.
        sendAD_Dot(adTraceId_Banner, "9000000038", "12", adSceneId_Banner, adPlatformAdId_Banner, "", "", "屏幕底部");
        // Loads into the view that initBanner already attached, so initBanner must have run first.
        mBannerView.loadAd();
    }

    //关闭 Banner
    public void closeBanner() {
        Log.i("***XM*** java", "closeBanner");
    }

    private void initBanner() {
        Log.i("***XM*** java", "initBanner1");
        // Built on the static context, so it depends on the assignment made earlier in onCreate.
        mBannerView = new ATBannerView(context);
        mBannerView.setUnitId(adPlatformAdId_Banner);

        // banner width-to-height ratio
        float ratio = 7.111111F;
        int width = getResources().getDisplayMetrics().widthPixels;
        // Height follows the fixed ratio and is truncated: a 1080-pixel-wide screen gives 1080 /
        // 7.111111 ≈ 151.875, so 151 pixels.
        int height = (int) (width / ratio);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.BOTTOM;
        // The content view is a FrameLayout over the game view, so the banner is layered on top of
        // the game and anchored to the bottom by the gravity above.
        FrameLayout contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        contentView.addView(mBannerView, layoutParams);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // The banner is made visible only once an ad has loaded; onBannerClose hides it
                // again.
                mBannerView.setVisibility(View.VISIBLE);
                sendAD_Dot(adTraceId_Banner, "9000000039", "12", adSceneId_Banner, adPlatformAdId_Banner, "", "", "屏幕底部");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                sendAD_Dot(adTraceId_Banner, "9000000040", "12", adSceneId_Banner, adPlatformAdId_Banner, "", "", "屏幕底部");
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                // Click, show and close events pass the network firm and placement ids from
                // ATAdInfo, while load events pass empty strings because no ATAdInfo is available
                // to them.
                sendAD_Dot(adTraceId_Banner, "9000000042", "12", adSceneId_Banner, adPlatformAdId_Banner,
                        String.valueOf(entity.getNetworkFirmId()), String.valueOf(entity.getNetworkPlacementId()), "屏幕底部");
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                sendAD_Dot(adTraceId_Banner, "9000000041", "12", adSceneId_Banner, adPlatformAdId_Banner,
                        String.valueOf(entity.getNetworkFirmId()), String.valueOf(entity.getNetworkPlacementId()), "屏幕底部");
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                mBannerView.setVisibility(View.INVISIBLE);
                sendAD_Dot(adTraceId_Banner, "9000000043", "12", adSceneId_Banner, adPlatformAdId_Banner,
                        String.valueOf(entity.getNetworkFirmId()), String.valueOf(entity.getNetworkPlacementId()), "屏幕底部");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                // Auto-refreshes are only logged and send no tracking event.
                Log.i("***XM*** java", "onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i("***XM*** java", "onBannerAutoRefreshFail");
            }
        });
    }


    // 打开插屏
    public void openInterstitial() {
        // Shows an ad that is already loaded; otherwise it starts a new trace and requests a load,
        // but the loaded ad is not shown when it arrives, so the caller must call again after
        // onInterstitialAdLoaded has fired.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(context);
        } else {
            adTraceId_Interstitial = ToSdkDotHelper.generateAdTraceId();
            sendAD_Dot(adTraceId_Interstitial, "9000000038", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, "", "", "奔牛来袭必定一次");
            mInterstitialAd.load();
        }
    }

    private void initInterstitial() {
        // Uses the static context, so it depends on the assignment made in onCreate.
        mInterstitialAd = new ATInterstitial(context, adPlatformAdId_Interstitial);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                sendAD_Dot(adTraceId_Interstitial, "9000000039", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, "", "", "奔牛来袭必定一次");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                sendAD_Dot(adTraceId_Interstitial, "9000000040", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, "", "", "奔牛来袭必定一次");

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                sendAD_Dot(adTraceId_Interstitial, "9000000042", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, String.valueOf(entity.getNetworkFirmId()), String.valueOf(entity.getNetworkPlacementId()), "奔牛来袭必定一次");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                sendAD_Dot(adTraceId_Interstitial, "9000000041", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, String.valueOf(entity.getNetworkFirmId()), String.valueOf(entity.getNetworkPlacementId()), "奔牛来袭必定一次");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // The close is recorded under the old trace id before a new id is generated for
                // the preload; unlike the other load-request events, the preload event below
                // carries the network ids of the ad just closed.
                sendAD_Dot(adTraceId_Interstitial, "9000000043", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, String.valueOf(entity.getNetworkFirmId()), String.valueOf(entity.getNetworkPlacementId()), "奔牛来袭必定一次");

                adTraceId_Interstitial = ToSdkDotHelper.generateAdTraceId();
                sendAD_Dot(adTraceId_Interstitial, "9000000038", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, String.valueOf(entity.getNetworkFirmId()), String.valueOf(entity.getNetworkPlacementId()), "奔牛来袭必定一次");

                // Preloading right after each close keeps an ad ready for the next
                // openInterstitial.
                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                // Callback when the video of the interstitial ad starts playing.
                Log.i("***XM***", "onInterstitialAdVideoStart:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                // Callback when the video of the interstitial ad stops playing.
                Log.i("***XM***", "onInterstitialAdVideoEnd:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // Callback when an error occurs in the video of the interstitial ad.
                Log.i("***XM***", "onInterstitialAdVideoError:\n" + adError.printStackTrace());
            }
        });

        // 首次加载广告
        adTraceId_Interstitial = ToSdkDotHelper.generateAdTraceId();
        // The first preload at startup lets the first openInterstitial show at once if loading has
        // already finished.
        sendAD_Dot(adTraceId_Interstitial, "9000000038", "13", adSceneId_Interstitial, adPlatformAdId_Interstitial, "", "", "奔牛来袭必定一次");
        mInterstitialAd.load();
    }

    /**
     * Builds one tracking record and hands it to ToSdkDotHelper. The platform field is fixed at
     * "2" for every call, while callers choose the action, type and scene. Source and source ad id
     * are empty strings when no ATAdInfo is available.
     */
    public static void sendAD_Dot(String adTraceId, String adAction, String adType,
                                  String adSceneId, String adPlatformAdId, String adSource, String adSourceAdId, String adScene) {
        ToSdkAdDot adDot = new ToSdkAdDot.Builder()
                .adTraceId(adTraceId)
                .adAction(adAction)
                .adType(adType)
                .adPlatform("2")
                .adSceneId(adSceneId)
                .adPlatformAdId(adPlatformAdId)
                .adSource(adSource)
                .adSourceAdId(adSourceAdId)
                .adScene(adScene)
                .build();
        ToSdkDotHelper.adDot(adDot);
    }
}
