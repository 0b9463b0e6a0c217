/*
 * Drives the withdraw page under Robolectric for a backend user of the test's own. setUp makes a
 * new device id, fetches that device's user, logs the user in through ConfigManager and starts the
 * ad test support. openPage loads the user info, opens the page from a plain host activity and
 * waits until the coin and check-in lists arrive. The manager's callbacks append short strings to
 * the shared events list. The tests wait on that list and finally compare the exact sequence it
 * holds, alongside the backend balance and the dialogs and activities the clicks opened.
 */
package com.to.withdraw;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.to.TestSupport;
import com.to.base.config.ConfigManager;
import com.to.base.network2.LoginResult;
import com.to.tosdk.AdTestSupport;
import com.to.tosdk.ad.withdraw.ToUnlockWithDrawAd;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.to.withdraw.activity.ToWithdrawRecordListActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.activity.main.head.WithdrawHeadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawPageTest {

    /**
     * A process-wide singleton, so setUp's init runs again on the same object before each test.
     */
    private final ToWithdrawManager manager = ToWithdrawManager.getInstance();
    /**
     * Callback log: call() and the tests wait on its size or contents, and openPage clears it so
     * later assertions see only the events the test itself triggered.
     */
    private final List<String> events = new ArrayList<>();
    private BackendServer.User user;
    private ActivityController<ToWithdrawMainActivity> controller;
    private ToWithdrawMainActivity page;
    private WithdrawCoinsFragment coins;

    @Before
    public void setUp() throws Exception {
        // nanoTime gives each test a device id of its own; the same string also names the backend
        // user.
        String device = "device-page-" + System.nanoTime();
        user = TestSupport.backend(device).user(device);
        manager.init("test_app", "金豆", -1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdTestSupport.initAds(device, "");
        // The login token is the backend user's id, the same user whose coins applied() later
        // compares.
        ConfigManager.getInstance().setLoginResult(LoginResult.parse("{\"token\":\"" + user.userId + "\",\"openId\":\"o1\"}"));
    }

    @After
    public void tearDown() {
        // theCheckInButtonLeavesForTheCheckIn destroys the controller itself; this check keeps the
        // activity from being destroyed a second time.
        if (!page.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Blocks until the request's callback adds at least one event. The size is read before the
     * request, so events logged by earlier calls do not count. The failure callbacks in these
     * tests add nothing, so a failed request leaves the wait unmet.
     */
    private void call(Runnable request) throws Exception {
        int size = events.size();
        request.run();
        await(() -> events.size() > size);
    }

    private void openPage(int level) throws Exception {
        call(() -> manager.getToUserInfo(new ToUserInfoCallback() {
            public void onGetUserInfoSuccess(ToUserInfo info) { events.add("user"); }
            public void onGetUserInfoFailed(String errorMsg) { }
        }));
        // showWithdrawPage only fires an intent from this plain host; the intent is taken back
        // below and driven through ToWithdrawMainActivity's lifecycle by hand.
        Activity host = Robolectric.setupActivity(Activity.class);
        manager.showWithdrawPage(host, level, new ToWithdrawCallback() {
            public void onWithdrawApplySuccess(float cash, int coins) { events.add("applied " + cash + " " + coins); }
            public void onWithdrawApplyFailed(String errorMsg) { events.add("apply failed"); }
            public void onGoCheckIn() { events.add("go check-in"); }
            public void onWithdrawPageClosed() { events.add("closed"); }
        });
        controller = Robolectric.buildActivity(ToWithdrawMainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        page = controller.get();
        coins = (WithdrawCoinsFragment) fragment(WithdrawCoinsFragment.class);
        // The tests pick tiers by position, so they need three coin tiers and two check-in tiers
        // loaded before any click.
        await(() -> coins.coinConfigs.size() == 3 && coins.checkInConfigs.size() == 2);
        // Runs the main-thread work left over from loading before events is cleared, so those
        // callbacks cannot leak into a test's assertions.
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
    }

    /**
     * Returns the first attached fragment of that type, or null if there is none.
     */
    private Fragment fragment(Class<?> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private void click(View view) {
        // Moves the main looper's clock 600 ms ahead before each click, so clicks are that far
        // apart in simulated time; idle() then runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void withdraw(int list, int position) {
        // Selects the tier by clicking its item view, then presses withdraw;
        // findViewHolderForAdapterPosition gives null if the item is not laid out.
        click(((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(position).itemView);
        click(page.findViewById(R.id.btn_wd_now));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the success callback, builds the done page from the intent the main page started,
     * and checks its income text and the backend user's balance.
     */
    private void applied(String event, int coinsLeft, String income) throws Exception {
        await(() -> events.contains(event));
        Intent intent = shadowOf(page).getNextStartedActivity();
        Activity done = Robolectric.buildActivity(ToWithdrawApplyDoneActivity.class, intent).setup().get();
        assertEquals(income, text(done, R.id.tv_income));
        assertEquals(coinsLeft, user.coins);
    }

    @Test
    public void eachRuleOpensItsDialogAndEnoughCoinsWithdraw() throws Exception {
        // 20000 coins before the page opens; the page then shows 20000 and the estimate 约2.0元.
        call(() -> manager.doCheckIn(20000, new ToCheckInCallback() {
            public void onCheckInSuccess(int days, int gold) { events.add("checked in"); }
            public void onCheckInFailed(String errorMsg) { }
        }));
        openPage(5);
        assertEquals("20000", text(page, R.id.tv_mine_coins_count));
        assertEquals("约2.0元", text(page, R.id.tv_mine_coins_about));

        // Check-in tier 0 and coin tier 2 each open their own refusal dialog, at level 5 and 20000
        // coins.
        withdraw(R.id.rv_check_in, 0);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("ToWithdrawCheckInNotEnoughDialog"));
        withdraw(R.id.rv_coins, 2);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("ToWithdrawLevelNotEnoughDialog"));

        // Tier 0 costs 300 coins: 20000 − 300 = 19700 stay on the backend, and the done page shows
        // 0.3元.
        withdraw(R.id.rv_coins, 0);
        applied("applied 0.3 300", 19700, "0.3元");
        withdraw(R.id.rv_coins, 1);
        // Tier 1 costs 20000 coins, as the later withdrawal shows, which is more than the 19700
        // left.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("ToWithdrawNotEnoughDialog"));

        // Adds 5000 coins: 19700 + 5000 = 24700, enough for tier 1.
        call(() -> manager.getCoinsReward(5000, new ToCoinsRewardCallback() {
            public void onCoinsRewardSuccess(int balance) { events.add("rewarded"); }
            public void onCoinsRewardFailed(String errorMsg) { }
        }));
        ToWithdrawManager.sUserLevel = 10;
        // Keeps the not-enough dialog so the wait below can tell when a newer dialog, the unlock
        // prompt, has replaced it as the latest one.
        Dialog notEnough = ShadowDialog.getLatestDialog();
        withdraw(R.id.rv_coins, 1);
        await(() -> ShadowDialog.getLatestDialog() != notEnough);
        // The fragment's private unlockAd field holds the ad whose package name the install below
        // needs.
        ToUnlockWithDrawAd unlockAd = ReflectionHelpers.getField(coins, "unlockAd");
        // Confirming, finishing the download and installing the package lets the withdrawal go
        // through: 24700 − 20000 = 4700 coins left, income 20元.
        AdTestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AdTestSupport.completeLastDownload();
        AdTestSupport.installApp(unlockAd.getAdEntity().mPkgName);
        applied("applied 20.0 20000", 4700, "20元");

        // The more menu opens the record list; two records are expected, one for each withdrawal
        // above.
        WithdrawHeadFragment head = (WithdrawHeadFragment) fragment(WithdrawHeadFragment.class);
        click(page.findViewById(R.id.iv_more));
        PopupWindow popup = ReflectionHelpers.getField(head, "morePopup");
        click(popup.getContentView().findViewById(R.id.tv_detail));
        ToWithdrawRecordListActivity records = Robolectric.buildActivity(ToWithdrawRecordListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        await(() -> ((RecyclerView) records.findViewById(R.id.rv_records)).getAdapter().getItemCount() == 2);
        // popup was read once above; these clicks assume the head fragment shows the same
        // PopupWindow again.
        click(page.findViewById(R.id.iv_more));
        click(popup.getContentView().findViewById(R.id.tv_feedback));
        assertEquals(ToWithdrawFeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Back closes the page. Only four events remain because openPage cleared the check-in
        // event and everything logged while the page loaded.
        click(page.findViewById(R.id.iv_back));
        assertEquals(Arrays.asList("applied 0.3 300", "rewarded", "applied 20.0 20000", "closed"), events);
    }

    @Test
    public void theCheckInButtonLeavesForTheCheckIn() throws Exception {
        // Passes -1 instead of a level; this test only checks the check-in button and the balance
        // refresh.
        openPage(-1);
        click(page.findViewById(R.id.btn_check_in));
        assertEquals(Arrays.asList("go check-in", "closed"), events);

        // After the page is destroyed, requestUserInfo on the fragment still copies the backend
        // balance into ConfigManager: the 77 set on the backend user shows up there.
        controller.pause().stop().destroy();
        user.coins = 77;
        coins.requestUserInfo();
        await(() -> ConfigManager.getInstance().getCoins() == 77);
    }
}
