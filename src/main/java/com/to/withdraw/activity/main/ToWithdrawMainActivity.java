/*
 * Hosts the withdraw screen: a tab strip bound to a view pager that holds a coins page and a cash
 * page. The index passed to start is read by selectPage both on creation and when a running
 * instance gets a new intent. While the activity is alive it listens for the local action_wd_exit
 * broadcast to close itself, and it reports its opening as an event. Closing goes through finish,
 * which notifies the shared ToWithdrawManager callback, and onDestroy then clears that shared
 * callback.
 */
package com.to.withdraw.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.to.base.common.StatusBarUtils;
import com.to.base.config.ConfigManager;
import com.to.base.network2.RequestParams;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawCallback;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.BaseWithdrawActivty;
import com.to.withdraw.activity.main.cash.WithdrawCashFragment;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ToWithdrawMainActivity extends BaseWithdrawActivty {

    private static final String EXTRA_PAGE_INDEX = "extra_page_index";

    /**
     * pageIndex becomes the view pager's current item, read in onCreate or in onNewIntent.
     */
    public static void start(Activity activity, int pageIndex) {
        Intent starter = new Intent(activity, ToWithdrawMainActivity.class);
        starter.putExtra(EXTRA_PAGE_INDEX, pageIndex);
        activity.startActivity(starter);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BroadcastReceiver exitReceiver;

    /**
     * Keeps the receiver in a field so unregisterExitReceiver can remove the same instance.
     */
    private void registerExitReceiver() {
        exitReceiver = new ExitReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver,
                new IntentFilter("action_wd_exit"));
    }

    /**
     * The null check covers the case where registerExitReceiver was never reached.
     */
    private void unregisterExitReceiver() {
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        }
    }

    /**
     * Back presses and the exit broadcast both end here, so the shared callback is told each time
     * finish runs, as long as onDestroy has not yet cleared it.
     */
    @Override
    public void finish() {
        super.finish();
        ToWithdrawCallback withdrawCallback = ToWithdrawManager.sWithdrawCallback;
        if (withdrawCallback != null) {
            withdrawCallback.onWithdrawPageClosed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_main);
        StatusBarUtils.setStatusBar(this, 0, null);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ((TextView) tabLayout.getChildAt(ToWithdrawManager.INDEX_COINS)).setText(ToWithdrawManager.getCoinText());

        tabLayout.setupViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabClickListener(this));
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Runs after the adapter is set, so setCurrentItem has pages to pick from.
        selectPage(getIntent());
        registerExitReceiver();
        // report that the withdraw page was opened
        RequestParams params = new RequestParams.Builder().setEventId("1000000001").build();
        WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared callback after finish has already notified it, so ApplyCallback and
        // finish later find null.
        if (ToWithdrawManager.sWithdrawCallback != null) {
            ToWithdrawManager.sWithdrawCallback = null;
        }
        unregisterExitReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectPage(intent);
    }

    /**
     * Defaults to page 0 when the extra is absent, and the null check guards calls made before
     * onCreate has looked up the pager.
     */
    private void selectPage(Intent intent) {
        int index = intent.getIntExtra(EXTRA_PAGE_INDEX, 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Pages are built once in the constructor, at ToWithdrawManager's INDEX_COINS and INDEX_CASH.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds both page fragments for the adapter's lifetime, and getItem returns these same
         * instances.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new WithdrawCoinsFragment());
            fragments.add(new WithdrawCashFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
