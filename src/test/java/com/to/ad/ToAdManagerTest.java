/*
 * Robolectric tests of ToAdManager and AdShowManager against the local backend's ad configs.
 * Reward videos for several scenes are loaded, shown in a dialog and clicked, and the listener
 * callbacks and the dots the backend receives are compared per scene and config. Other tests cover
 * a scene with a failing item, an unknown scene, serving from the preload cache, splash countdown
 * and dismissal order, id lookups and local dot checks. setUp must finish loading the ad configs
 * before any test asks for an ad.
 */
package com.to.ad;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.to.TestSupport;
import com.to.ad.rewardvideo.ToPreloadRewardVideoListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.adsdk.AdShowManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.wrap.AdCallback;
import com.to.base.core.AdConfigHelper;
import com.to.base.core.AppConfig;
import com.to.base.ui.widget.CircleCountDownProgressbar;
import com.to.tosdk.ToSdkAdDot;
import com.to.tosdk.ToSdkConfig;
import com.to.tosdk.ToSdkDotHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ToAdManagerTest {

    private BackendServer backend;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Points the SDK at the backend with a fixed device id and a default ToSdkConfig, then
        // refreshes the ad configs and waits until they are loaded.
        backend = TestSupport.backend("device-ads");
        AppConfig.init(new ToSdkConfig());
        AdConfigHelper.getInstance().refresh();
        await(() -> AdConfigHelper.getInstance().getAdConfigList("YOUR_AD_UNIT_ID") != null);
        activity = Robolectric.setupActivity(Activity.class);
        // Dots sent during setup are cleared, so each test counts only its own.
        backend.dots.clear();
    }

    /**
     * Records each callback under a short name and shows the ad as soon as it loads, so a single
     * load call drives the whole playback.
     */
    private ToRewardVideoListener recorder() {
        return new ToRewardVideoListener() {
            public void onRewardedVideoAdRequest(ToAdInfo adInfo) { events.add("request"); }
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean cacheHit) {
                events.add("loaded " + cacheHit);
                ad.show(activity);
            }
            public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo) { events.add("failed " + error.getCode()); }
            public void onAdShown(ToAdInfo adInfo) { events.add("shown"); }
            public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) { events.add("start"); }
            public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) { events.add("end"); }
            public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) { events.add("clicked"); }
            public void onReward(ToAdInfo adInfo) { events.add("reward"); }
            public void onRewardedVideoAdClosed(ToAdInfo adInfo) { events.add("closed"); }
        };
    }

    /**
     * Loads the scene's video and waits for playback to start, then clicks the first view inside
     * the dialog's content, which produces the clicked event. Four seconds of looper time finish
     * playback, and the helper waits for the close and for the 42 and 43 dots.
     */
    private void playAndClick(String scene) throws Exception {
        events.clear();
        ToAdManager.getInstance().loadRewardVideoAd(activity, new ToAdParam.Builder().adSceneId(scene).adScene("s").build(), recorder());
        await(() -> events.contains("start"));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> events.contains("closed") && backend.dotEvents().containsAll(Arrays.asList("9000000042", "9000000043")));
    }

    private List<String> dots(String scene, String configId) throws Exception {
        // Waits for a 9000000043 dot, then keeps dots matching the scene in value12 and the config
        // in value13 that have a non-empty value11. It clears all dots so the next scene starts
        // empty, and sorts so that arrival order does not matter.
        await(() -> backend.dotEvents().contains("9000000043"));
        List<String> found = new ArrayList<>();
        synchronized (backend.dots) {
            for (JSONObject dot : backend.dots) {
                if (scene.equals(dot.optString("value12")) && configId.equals(dot.optString("value13"))
                        && !dot.optString("value11").isEmpty()) {
                    found.add(dot.optString("eventId"));
                }
            }
        }
        backend.dots.clear();
        Collections.sort(found);
        return found;
    }

    @Test
    public void eachPlatformPlaysItsRewardVideoAndReportsTheEvents() throws Exception {
        // Each of the three scenes must give the same callback order, including "loaded false"
        // because nothing was preloaded.
        List<String> played = Arrays.asList("request", "loaded false", "shown", "start", "clicked", "end", "reward", "closed");
        playAndClick("563583a0bbaa");
        assertEquals(played, events);
        // Only the first scene also reports 9000000038, under config 101. The other two report the
        // remaining four under configs 102 and 103.
        assertEquals(Arrays.asList("9000000038", "9000000039", "9000000041", "9000000042", "9000000043"), dots("563583a0bbaa", "101"));
        playAndClick("bc3ddd2e3379");
        assertEquals(played, events);
        assertEquals(Arrays.asList("9000000039", "9000000041", "9000000042", "9000000043"), dots("bc3ddd2e3379", "102"));
        playAndClick("a21b8dcc8a86");
        assertEquals(played, events);
        assertEquals(Arrays.asList("9000000039", "9000000041", "9000000042", "9000000043"), dots("a21b8dcc8a86", "103"));
    }

    @Test
    public void aFailingItemFallsOverAndAMissingSceneFails() throws Exception {
        // Playback still rewards, and the dots show this scene's config 105 reporting 9000000041.
        playAndClick("a062d2a68261");
        assertTrue(events.contains("reward"));
        assertTrue(dots("a062d2a68261", "105").contains("9000000041"));

        events.clear();
        // An unknown scene fails synchronously: the failed event with code -9998 is already
        // recorded when the call returns.
        ToAdManager.getInstance().loadRewardVideoAd(activity, new ToAdParam.Builder().adSceneId("no_scene").build(), recorder());
        assertEquals(Arrays.asList("failed -9998"), events);
    }

    @Test
    public void aPreloadedSceneIsServedFromTheCacheAndAPreloadKeepsIt() throws Exception {
        // Two preloads, each awaited until its listener holds the info and a 9000000039 dot has
        // arrived.
        for (int i = 0; i < 2; i++) {
            final ToAdInfo[] preloaded = new ToAdInfo[1];
            ToAdManager.getInstance().preloadRewardVideoAd(activity, new ToAdParam.Builder().adSceneId("bc3ddd2e3379").build(),
                    new ToPreloadRewardVideoListener() {
                        public void onRewardedVideoAdRequest(ToAdInfo adInfo) { }
                        public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo) { preloaded[0] = adInfo; }
                        public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo) { }
                    });
            await(() -> preloaded[0] != null && backend.dotEvents().contains("9000000039"));
        }
        backend.dots.clear();
        ToAdManager.getInstance().loadRewardVideoAd(activity, new ToAdParam.Builder().adSceneId("bc3ddd2e3379").build(), recorder());
        await(() -> events.contains("start"));
        // The load is served from the cache, so cacheHit is true and no new 9000000039 dot is sent
        // for config 102.
        assertEquals("loaded true", events.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(dots("bc3ddd2e3379", "102").contains("9000000039"));
    }

    @Test
    public void aSplashInViewCountsDownAndIsDismissedOnce() throws Exception {
        // A container holding the countdown view becomes the content, and the listener starts the
        // countdown when the ad is shown.
        FrameLayout container = new FrameLayout(activity);
        final CircleCountDownProgressbar countDown = new CircleCountDownProgressbar(activity);
        container.addView(countDown);
        activity.setContentView(container);
        AdListener listener = new AdListener() {
            public void onAdRequest(ToAdInfo adInfo) { events.add("request"); }
            public void onAdLoaded(AdCallback callback, ToAdInfo adInfo) { events.add("loaded"); }
            public void onAdShown(ToAdInfo adInfo) { events.add("shown"); countDown.startCountDown(); }
            public void onAdClicked(ToAdInfo adInfo) { events.add("clicked"); }
            public void onAdCountdownFinished(ToAdInfo adInfo) { events.add("finished"); }
            public void onAdDismissed(ToAdInfo adInfo) { events.add("dismissed"); }
            public void onAdError(ToAdError error, ToAdInfo adInfo) { events.add("error"); }
        };
        AdShowManager.getInstance().showAdInView(activity, new AdSlot.Builder().setAdUnitId("YOUR_AD_UNIT_ID").build(),
                countDown, container, listener);
        // In the first run, 6 s pass before the click, so the countdown finishes before the
        // dismissal. In the second run the click comes first, so dismissed comes before finished,
        // and each run is dismissed once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        countDown.performClick();
        assertEquals(Arrays.asList("request", "loaded", "shown", "finished", "dismissed"), events);

        events.clear();
        AdShowManager.getInstance().showAdInView(activity, new AdSlot.Builder().setAdUnitId("YOUR_AD_UNIT_ID").build(),
                countDown, container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        countDown.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("request", "loaded", "shown", "dismissed", "finished"), events);
    }

    @Test
    public void configuredIdsAndDotChecks() throws Exception {
        // Platform ids are looked up by scene, and a scene with no TT entry returns null.
        assertEquals("b_topon_reward", ToAdManager.getInstance().getTopOnAdId("563583a0bbaa"));
        assertEquals("tt_reward", ToAdManager.getInstance().getTtAdId("bc3ddd2e3379"));
        assertEquals("gdt_reward", ToAdManager.getInstance().getGdtAdId("a21b8dcc8a86"));
        assertEquals(null, ToAdManager.getInstance().getTtAdId("563583a0bbaa"));
        // a062d2a68261 has two configs, and the second uses b_topon_double_new.
        List<ToAdConfigInfo> infos = ToAdManager.getInstance().getToAdConfigList("a062d2a68261");
        assertEquals(2, infos.size());
        assertEquals("b_topon_double_new", infos.get(1).getPlatformAdId());

        // Sends one complete dot and one with no trace id and an unmatched adAction. Both reach
        // the backend, and each writes an AdDot log.
        ToSdkDotHelper.adDot(new ToSdkAdDot.Builder().adAction("9000000041").adType("14").adAgency("1")
                .adTraceId("t1").adSceneId("bc3ddd2e3379").adSource("15").adSourceAdId("tt_reward_new").build());
        ToSdkDotHelper.adDot(new ToSdkAdDot.Builder().adAction("123").adType("14").adSceneId("bc3ddd2e3379").build());
        await(() -> backend.dots.size() == 2 && ShadowLog.getLogsForTag("AdDot").size() == 2);
        // The valid dot is picked by eventId, since the two may arrive in either order. Its
        // value13 is 102, the config bc3ddd2e3379 reported under during playback.
        JSONObject good = "9000000041".equals(backend.dots.get(0).optString("eventId")) ? backend.dots.get(0) : backend.dots.get(1);
        assertEquals("102", good.optString("value13"));
        // The two logs are joined because their order is not fixed. Together they must show the
        // failed local check, the empty trace id and the unmatched adAction.
        String bad = ShadowLog.getLogsForTag("AdDot").get(0).msg + ShadowLog.getLogsForTag("AdDot").get(1).msg;
        assertTrue(bad.contains("参数本地校验：不通过"));
        assertTrue(bad.contains("广告追踪Id不能为空"));
        assertTrue(bad.contains("无法匹配adAction"));
    }
}
