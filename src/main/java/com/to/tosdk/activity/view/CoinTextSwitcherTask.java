/*
 * Fills the activity's coinTextSwitcher with a random masked entry and a coin total, then posts
 * itself again on that view 2000 ms later, so it reschedules itself after every run.
 */
package com.to.tosdk.activity.view;

import com.to.base.common.ClickUtils;
import com.to.tosdk.ToAdFlavorConfig;

class CoinTextSwitcherTask implements Runnable {
    final ToCoinDownloadAdActivity activity;

    CoinTextSwitcherTask(ToCoinDownloadAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The total is the sum of coinCounts slots 0, 1 and 2, multiplied by the size of adList;
        // for example, counts 10, 20 and 30 with 3 ads show 180.
        this.activity.coinTextSwitcher.setText((ClickUtils.randomPrefix())
                + "****"
                + ClickUtils.randomInt(1000, 9999)
                + String.format("已获取%d" + ToAdFlavorConfig.sCoinText, ((this.activity.coinCounts.get(0) +
                        this.activity.coinCounts.get(1) +
                        this.activity.coinCounts.get(2)) * ToCoinDownloadAdActivity.adList.size())));

        // 每两秒刷新一次滚动提示
        try {
            this.activity.coinTextSwitcher.postDelayed(this, 2000);
        } catch (Exception e) {
        }
    }
}
