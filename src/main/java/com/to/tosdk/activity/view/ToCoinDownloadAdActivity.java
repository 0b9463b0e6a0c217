/*
 * Hosts a pager of download-for-coins ads, one ToCoinAdFragment for each entry of the ad list,
 * above a text switcher. start hands the ad list and presenter over through static fields. It
 * passes the coin amounts and commit flag as intent extras, which initViews reads back before any
 * fragment uses them.
 */
package com.to.tosdk.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lib.tosdk.R;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.DownListAdImpl;
import com.to.tosdk.ad.download_list.ToDownListAd;

import java.util.ArrayList;
import java.util.List;

public class ToCoinDownloadAdActivity extends BaseAdActivity {

    /**
     * Static so that the fragments can read them directly; they hold the values from the most
     * recent start call.
     */
    static List<ToDownloadAd> adList;
    static ToDownListAd.DownListAdListener coinAdPresenter;
    TextSwitcher coinTextSwitcher;
    List<Integer> coinCounts = new ArrayList<>();
    boolean needCommitCoin;
    private final CoinTextSwitcherTask switcherTask = new CoinTextSwitcherTask(this);

    public static void start(Activity activity, DownListAdImpl ad, int[] coinCounts, boolean needCommitCoin) {
        adList = ad.getAdList();
        coinAdPresenter = ad;
        Intent intent = new Intent(activity, ToCoinDownloadAdActivity.class);
        intent.putExtra("intent_key_coin_count", coinCounts);
        intent.putExtra("intent_key_need_commit_coin", needCommitCoin);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_activity_coin_download;
    }

    @Override
    protected boolean isToolbarHidden() {
        // Keeps the status bar, instead of BaseAdActivity's fullscreen default.
        return false;
    }

    @Override
    protected void initViews() {
        // Requires the coin array extra written by start. Each amount is boxed into coinCounts in
        // the original order.
        for (int coinCount : getIntent().getIntArrayExtra("intent_key_coin_count")) {
            coinCounts.add(coinCount);
        }
        needCommitCoin = getIntent().getBooleanExtra("intent_key_need_commit_coin", false);
        coinTextSwitcher = findViewById(R.id.ts_coin);
        coinTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return new TextView(ToCoinDownloadAdActivity.this);
            }
        });
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The page count follows the static adList. getItem builds a new fragment that looks up
        // its ad by position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ToCoinAdFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return adList.size();
            }
        });
        // Starts the switcher task at once. onDestroy removes any runs of it still queued on
        // coinTextSwitcher.
        switcherTask.run();
    }

    @Override
    protected void onDestroy() {
        coinTextSwitcher.removeCallbacks(switcherTask);
        super.onDestroy();
    }
}
