/*
 * Receives each coin amount sent by GlobalAdReporter.reportCoinReward.
 */
package com.to.tosdk.ad.global;

public interface GlobalCoinRewardListener {
    void onCoinReward(int coinCount);
}
