/*
 * Cash tab of the withdraw screen, which shows withdraw options in a three-column grid and applies
 * for a withdrawal of the selected one. On each new view it registers a login receiver and
 * requests the user info and the option list. The list callback then calls onSelectionReset, which
 * loads an unlock ad when the cash balance covers any option. coinConfigs, coinAdapter,
 * selectedCoinIndex and the recycler are inherited from CommonFragment and are shared with the
 * callback classes.
 */
package com.to.withdraw.activity.main.cash;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.to.base.common.ClickUtils;
import com.to.base.config.ConfigManager;
import com.to.base.network2.WithdrawApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.main.CommonFragment;

public class WithdrawCashFragment extends CommonFragment {

    private BroadcastReceiver loginReceiver;

    /**
     * The result goes to UserInfoCallback, which stores it and updates the sibling fragments.
     */
    final void requestUserInfo() {
        WithdrawApi.getUserRedPacketInfo(new UserInfoCallback(this));
    }

    private void loadWithdrawList() {
        // An empty openId is sent when getWxUser returns null.
        String openId = "";
        if (ConfigManager.getInstance().getWxUser() != null) {
            openId = ConfigManager.getInstance().getWxUser().getOpenId();
        }
        WithdrawApi.getRedPacketConfigList(ConfigManager.getInstance().getAppId(), openId, new ListCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering needs the activity as its context, so it is skipped when getActivity is
        // null.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the grid adapter over coinConfigs and wires in the inherited item click listener.
        coinAdapter = new CashAdapter(this, getContext(), R.layout.to_recycler_item_withdraw_cash, coinConfigs);
        coinAdapter.setOnItemClickListener(coinListener);
        coinsRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        coinsRecycler.setLayoutManager(gridLayoutManager);
        coinsRecycler.setAdapter(coinAdapter);

        // The login receiver stays registered until onDestroy; a new view replaces the earlier one.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
        loginReceiver = new WxLoginReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        // Both requests go out on every new view, after the receiver is in place.
        requestUserInfo();
        loadWithdrawList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Loads the unlock ad as soon as one option's income is at or below the cash balance. For
     * example, a balance of 0.5 with options of 0.3 and 1 loads it on the first match. Nothing
     * happens when the list is null or empty.
     */
    @Override
    protected void onSelectionReset() {
        float coins = ConfigManager.getInstance().getCashBalance();
        boolean isCoinsEnough = false;
        if (coinConfigs != null && !coinConfigs.isEmpty()) {
            for (WithdrawConfigBean bean : coinConfigs) {
                float income = ClickUtils.parseFloat(bean.getIncome());
                if (coins >= income) {
                    isCoinsEnough = true;
                    break;
                }
            }
        }
        if (isCoinsEnough) {
            loadUnlockAd();
        }
    }

    /**
     * Applies for the option at selectedCoinIndex with its gold, id and income, plus the wx user's
     * openId and nick name and the user level; the reply goes to ApplyCallback.
     */
    @Override
    protected void onWithdrawDirect() {
        if (coinConfigs != null && !coinConfigs.isEmpty() && coinConfigs.get(selectedCoinIndex) != null) {
            WithdrawConfigBean bean = coinConfigs.get(selectedCoinIndex);
            int level = ToWithdrawManager.sUserLevel;
            WithdrawApi.doWithdrawApply(ConfigManager.getInstance().getAppId(),
                    bean.getGold(),
                    bean.getId(),
                    bean.getIncome(),
                    ConfigManager.getInstance().getWxUser().getOpenId(),
                    ConfigManager.getInstance().getWxUser().getNickName(),
                    level,
                    new ApplyCallback(this));
        }
    }

    /**
     * True only when the selected option exists and the cash balance is at least its income. For
     * example, a balance of 1.0 against an income of 1.0 is enough, and 0.99 is not.
     */
    @Override
    protected boolean isCoinEnough() {
        if (coinConfigs == null || coinConfigs.isEmpty() || coinConfigs.get(selectedCoinIndex) == null) {
            return false;
        }
        WithdrawConfigBean bean = coinConfigs.get(selectedCoinIndex);
        float needCoins = ClickUtils.parseFloat(bean.getIncome());
        float coins = ConfigManager.getInstance().getCashBalance();
        return coins >= needCoins;
    }
}
