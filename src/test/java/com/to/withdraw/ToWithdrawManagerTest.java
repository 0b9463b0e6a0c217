/*
 * Robolectric tests for ToWithdrawManager's user-info, coin, check-in and withdraw-info calls
 * against a backend user that is new for each test. Each helper notes the size of events before
 * its call and waits until the list grows, so calls finish one after another and each event lines
 * up with the call that caused it.
 */
package com.to.withdraw;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;

import com.to.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToWithdrawManagerTest {

    private final ToWithdrawManager manager = ToWithdrawManager.getInstance();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix gives every test a fresh user with no coins and no check-in.
        TestSupport.backend("device-wd-" + System.nanoTime());
        manager.init("test_app", "金豆", -1);
    }

    private void userInfo() throws Exception {
        manager.getToUserInfo(new ToUserInfoCallback() {
            public void onGetUserInfoSuccess(ToUserInfo info) { events.add("user " + info.isBindingWX() + " " + info.getCheckInDays()); }
            public void onGetUserInfoFailed(String errorMsg) { events.add("user failed"); }
        });
        // Waiting for any event works only because this is the first call in its test.
        await(() -> !events.isEmpty());
    }

    private void coinsReward(int coins) throws Exception {
        int size = events.size();
        manager.getCoinsReward(coins, new ToCoinsRewardCallback() {
            public void onCoinsRewardSuccess(int balance) { events.add("reward " + balance); }
            public void onCoinsRewardFailed(String errorMsg) { events.add("reward failed"); }
        });
        await(() -> events.size() > size);
    }

    private void checkIn(int coins) throws Exception {
        int size = events.size();
        manager.doCheckIn(coins, new ToCheckInCallback() {
            public void onCheckInSuccess(int days, int gold) { events.add("check-in " + days + " " + gold); }
            public void onCheckInFailed(String errorMsg) { events.add("check-in failed " + errorMsg); }
        });
        await(() -> events.size() > size);
    }

    @Test
    public void userInfoCoinsAndCashBalance() throws Exception {
        userInfo();
        // 500 coins are granted, while a grant of 0 fails; the balance stays 500, cash is 0.0, and
        // the new user is not bound and has 0 check-in days.
        coinsReward(500);
        coinsReward(0);
        manager.getCoinsBalance(new ToCoinsBalanceCallback() {
            public void onGetCoinsBalanceSuccess(int balance) { events.add("coins " + balance); }
            public void onGetCoinsBalanceFailed(String errorMsg) { events.add("coins failed"); }
        });
        await(() -> events.size() == 4);
        manager.getCashBalance(new ToCashBalanceCallback() {
            public void onGetCashBalanceSuccess(float balance) { events.add("cash " + balance); }
            public void onGetCashBalanceFailed(String errorMsg) { events.add("cash failed"); }
        });
        await(() -> events.size() == 5);
        assertEquals(Arrays.asList("user false 0", "reward 500", "reward failed", "coins 500", "cash 0.0"), events);
    }

    @Test
    public void checkInCountsTheDayOnceAndRefusesANegativeCount() throws Exception {
        // The first check-in counts day 1 with 100 coins; -1 is refused, and a second check-in the
        // same day is refused as already done.
        checkIn(100);
        checkIn(-1);
        checkIn(100);
        assertEquals(Arrays.asList("check-in 1 100", "check-in failed 签到金币必须大于等于0", "check-in failed 今日已签到"), events);
    }

    @Test
    public void withdrawInfoNamesTheCurrentAndNextTierOfBothLists() throws Exception {
        // With 600 coins the current tier is 0.3 and the next is 1.0, which needs 400 more coins.
        coinsReward(600);
        final ToWithdrawInfo[] info = new ToWithdrawInfo[1];
        manager.getWithdrawInfo(new ToWithdrawInfoCallback() {
            public void onGetWithdrawInfoSuccess(ToWithdrawInfo withdrawInfo) { info[0] = withdrawInfo; }
            public void onGetWithdrawInfoFailed(String errorMsg) { }
        });
        await(() -> info[0] != null);
        assertEquals(0.3f, info[0].curWithdrawCash, 0);
        assertEquals(1f, info[0].nextWithdrawCash, 0);
        assertEquals(400, info[0].nextWithdrawNeedCoins);
    }
}
