/*
 * Robolectric tests that drive the SDK's ad list screens, floating buttons, global listeners and
 * unlock-withdraw ad against a local backend keyed by a device id. Each test points the backend
 * and the ads at the same device id, loads an ad through the ToSdkAd singleton, and shows it from
 * the host activity. It then rebuilds the activity that the host started from the recorded intent
 * and drives rows, dialogs and downloads through the shared helpers. Listeners built by recorder
 * write into the events list, so most assertions compare that list with the expected callback
 * names in order.
 */
package com.to.tosdk.activity.view;

import static com.to.tosdk.AdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.TestSupport;
import com.to.base.network2.WithdrawApi;
import com.to.tosdk.AdTestSupport.Result;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.view.coin_download.ToCoinDownloadNewActivity;
import com.to.tosdk.ad.download_list.ToDownListAd;
import com.to.tosdk.ad.download_list_new.ToDownloadListAdNew;
import com.to.tosdk.ad.global.GlobalAdReporter;
import com.to.tosdk.ad.global.GlobalCoinRewardListener;
import com.to.tosdk.ad.withdraw.ToUnlockWithDrawAd;
import com.to.tosdk.download.GlobalDownloadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ToSdkListsTest {

    /**
     * Holds callback names from every recorder-built listener in one test; JUnit makes a new
     * instance per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        // Granted before any test starts a download through the system DownloadManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume; intents it starts are read
        // back from its shadow to build the screen under test.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void newDownloadListPagesCountsAClickOnceAndHandsARunningDownloadOn() throws Exception {
        TestSupport.backend("device-new-list");
        initAds("device-new-list", "");
        Result<ToDownloadListAdNew> none = new Result<>();
        // Asking for zero ads yields neither an ad nor an error on the result.
        ToSdkAd.getInstance().loadDownloadListAdNew(none, 0);
        assertNull(none.ad);
        assertNull(none.error);
        // Fifteen are requested but showNewList checks that only ten load, and the list shows five
        // rows at a time, so each press of the change button swaps between the block starting at
        // a0 and the block starting at a5, then wraps back.
        ToCoinDownloadNewActivity activity = showNewList(15);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("应用p6a0", rowTitle(list));
        click(activity.findViewById(R.id.tv_change_ad_list));
        assertEquals("应用p6a5", rowTitle(list));
        click(activity.findViewById(R.id.tv_change_ad_list));
        assertEquals("应用p6a0", rowTitle(list));

        // A row click opens a confirm dialog, and only its positive button starts the download,
        // counted as the first request.
        click(row(list));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, downloads().getRequestCount());
        // Clicking the same row while its download runs only shows a dialog again, with no second
        // onAdClicked; onAdShown is stripped so the check ignores how often rows report being
        // shown.
        click(row(list));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.singletonList("onAdClicked"), without("onAdShown", events));
        // A failed download shows the failure toast once the looper has run 1000 ms, and the row
        // can then be confirmed again, giving a second request.
        endLastDownload(DownloadManager.STATUS_FAILED);
        idle(1000);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        click(row(list));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, downloads().getRequestCount());

        List<String> downloaded = new ArrayList<>();
        // Added only now, so it records just the completion of the second download.
        ToSdkAd.getInstance().addGlobalDownloadListener(recorder(GlobalDownloadListener.class, downloaded));
        activity.finish();
        // Clears earlier started intents so the next one read is the one completing the download
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The download completes after its activity is finished, yet the global listener still
        // gets onDownloadFinished and an ACTION_VIEW intent is started.
        completeLastDownload();
        assertEquals(Collections.singletonList("onDownloadFinished"), downloaded);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // ToSdkAd is a singleton, so the listener is cleared to keep it out of later tests.
        ToSdkAd.getInstance().clearGlobalListener();
    }

    @Test
    public void activatingEveryNewListAdShowsTheFinishTip() throws Exception {
        TestSupport.backend("device-new-list-done");
        initAds("device-new-list-done", "");
        ToCoinDownloadNewActivity activity = showNewList(2);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Each pass reads whichever ad sits at position 0 at that moment, confirms it, completes
        // its download and installs its package.
        for (int i = 0; i < 2; i++) {
            // Drops the title's first two characters to build the package name; for example
            // "应用p6a0" becomes "com.tmsdk.ad.p6a0".
            String packageName = "com.tmsdk.ad." + rowTitle(list).substring(2);
            click(row(list));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            completeLastDownload();
            installApp(packageName);
        }
        // Once every shown ad is activated, the count label shows the finish tip.
        assertEquals(activity.getString(R.string.to_coin_download_ad_finish_tips),
                ((TextView) activity.findViewById(R.id.tv_ad_count)).getText().toString());
        assertEquals(Arrays.asList("onAdClicked", "onAdActivated", "onAdClicked", "onAdActivated"), without("onAdShown", events));
    }

    @Test
    public void coinDownloadListGrantsInstallOpenAndTryPlayCoins() throws Exception {
        BackendServer backend = TestSupport.backend("device-coin-list");
        initAds("device-coin-list", "");
        Result<ToDownListAd> result = new Result<>();
        ToSdkAd.getInstance().loadDownloadListAd(result);
        // The three values are the coin amounts later seen for install, open and try-play:
        // installing brings the user from 0 to 10 coins and opening adds 20 to reach 30.
        result.ad.showDownloadListAd(host, new int[]{10, 20, 30}, true, recorder(ToDownListAd.DownListAdListener.class, events));
        ToCoinDownloadAdActivity activity = Robolectric.buildActivity(ToCoinDownloadAdActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle(10);
        ToCoinAdFragment page = (ToCoinAdFragment) activity.getSupportFragmentManager().getFragments().get(0);
        downloadAndInstall(page);
        TestSupport.await(() -> events.size() == 4);
        // Four events by now: download started, download finished, app installed and the first
        // coin reward.
        assertEquals(10, backend.user("device-coin-list").coins);
        click(page.openAppView);
        TestSupport.await(() -> events.size() == 5);
        assertEquals(30, backend.user("device-coin-list").coins);
        // Marks today's coins as already at the daily cap, so the try-play reward is refused, the
        // page shows "领取超额" and onCoinLimitReached fires.
        backend.user("device-coin-list").coinDay = LocalDate.now();
        backend.user("device-coin-list").coinsToday = BackendServer.DAILY_COIN_CAP;
        click(page.tryPlayView);
        TestSupport.await(() -> events.size() == 6);
        assertEquals("领取超额", page.tryPlayStatusView.getText().toString());
        assertEquals(Arrays.asList("onDownloadStarted", "onDownloadFinished", "onAppInstalled", "onCoinRewarded",
                "onCoinRewarded", "onCoinLimitReached"), events);

        // With a wrong signing key the second page's reward request fails: a network-failure toast
        // appears, retryCount stays 0 and the balance stays at 30.
        WithdrawApi.signKey = "wrong";
        ToCoinAdFragment second = (ToCoinAdFragment) activity.getSupportFragmentManager().getFragments().get(1);
        downloadAndInstall(second);
        TestSupport.await(() -> "领取失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, second.retryCount);
        assertEquals(30, backend.user("device-coin-list").coins);
    }

    @Test
    public void floatingButtonsShowAndHideAndGlobalListenersStopAfterRemoval() throws Exception {
        TestSupport.backend("device-floating");
        initAds("device-floating", "");
        ViewGroup content = host.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // Showing adds exactly one child to the content view and hiding removes it, so the count
        // is compared with the count taken before.
        ToSdkAd.getInstance().showFloatingButton(host, 10, 20);
        assertEquals(children + 1, content.getChildCount());
        ToSdkAd.getInstance().hideFloatingButton(host);
        assertEquals(children, content.getChildCount());

        // The CPA button is added as the next child, so clicking the child at the old count hits
        // it and starts the new download list screen.
        ToSdkAd.getInstance().addCPAFloatingButton(host, 0, 0, 100, 100,
                recorder(ToDownloadListAdNew.DownloadListNewListener.class, events));
        click(content.getChildAt(children));
        assertEquals(ToCoinDownloadNewActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ToSdkAd.getInstance().removeCPAFloatingButton(host);
        assertEquals(children, content.getChildCount());

        GlobalCoinRewardListener coins = recorder(GlobalCoinRewardListener.class, events);
        GlobalDownloadListener downloads = recorder(GlobalDownloadListener.class, events);
        ToSdkAd.getInstance().addGlobalCoinListener(coins);
        ToSdkAd.getInstance().addGlobalDownloadListener(downloads);
        // Each report reaches the registered listeners once; after removal the same reports add
        // nothing, so only two names end up in events.
        GlobalAdReporter.reportCoinReward(5);
        GlobalAdReporter.reportInstalled(null);
        ToSdkAd.getInstance().removeGlobalCoinListener(coins);
        ToSdkAd.getInstance().removeGlobalDownloadListener(downloads);
        GlobalAdReporter.reportCoinReward(5);
        GlobalAdReporter.reportInstalled(null);
        assertEquals(Arrays.asList("onCoinReward", "onInstalled"), events);
    }

    @Test
    public void unlockWithdrawAdUnlocksOnceDownloadedAndActivated() throws Exception {
        TestSupport.backend("device-unlock");
        initAds("device-unlock", "");
        Result<ToUnlockWithDrawAd> result = new Result<>();
        ToSdkAd.getInstance().loadUnlockWithDrawAd(result);
        // Showing the ad opens a confirm dialog whose positive button starts the download;
        // completing and installing then gives the full callback order through onUnlock.
        result.ad.showUnlockWithdrawAd((AppCompatActivity) host, 1.5f,
                recorder(ToUnlockWithDrawAd.UnlockWithdrawListener.class, events));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        completeLastDownload();
        installApp(result.ad.getAdEntity().mPkgName);
        assertEquals(Arrays.asList("onAdShown", "onAdDownloadStarted", "onAdClicked", "onDownloadFinished",
                "onInstalled", "onAdActivated", "onUnlock"), events);
    }

    /**
     * Loads the new-style list ad, checks that the loader caps the count at ten, shows it from the
     * host and builds the started list activity.
     */
    private ToCoinDownloadNewActivity showNewList(int adNum) {
        Result<ToDownloadListAdNew> result = new Result<>();
        ToSdkAd.getInstance().loadDownloadListAdNew(result, adNum);
        assertEquals(Math.min(adNum, 10), result.ad.getAdList().size());
        result.ad.showDownloadListAd(host, 50, false, 0, recorder(ToDownloadListAdNew.DownloadListNewListener.class, events));
        ToCoinDownloadNewActivity activity = Robolectric.buildActivity(ToCoinDownloadNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the looper run briefly so the list can bind its first rows before callers look them
        // up.
        idle(10);
        return activity;
    }

    /**
     * Claims the page's ad, completes its download and installs the ad's own package, the sequence
     * that earns the install reward.
     */
    private void downloadAndInstall(ToCoinAdFragment page) throws Exception {
        click(page.claimButton);
        completeLastDownload();
        installApp(page.ad.getAdEntity().mPkgName);
    }

    /**
     * Idles first so pending adapter changes are laid out; the view holder for position 0 exists
     * only once the row is bound.
     */
    private static View row(RecyclerView list) {
        idle(10);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String rowTitle(RecyclerView list) {
        return ((TextView) row(list).findViewById(R.id.tv_ad_title)).getText().toString();
    }

    /**
     * Works on a copy so the recorded events stay intact, and removeAll with a singleton drops
     * every occurrence of the name, not just the first.
     */
    private static List<String> without(String name, List<String> events) {
        List<String> rest = new ArrayList<>(events);
        rest.removeAll(Collections.singleton(name));
        return rest;
    }
}
