/*
 * Drives the withdrawal page by binding the content layout, keeping two mutually exclusive
 * selections over coin options and check-in options, and gating the withdraw button. Picking a row
 * through CoinItemListener or CheckInItemListener clears the other list's index, so
 * getSelectedBean sees at most one selection, and every pick refreshes the level panel. A withdraw
 * click passes network, selection, coin, check-in, level and login checks in that order. It then
 * reaches tryWithdraw, which either withdraws directly or fetches a CPA config, after which an
 * unlock ad may be shown. isCoinEnough, isCheckInEnough, isLevelEnough, onWithdrawDirect and
 * onSelectionReset are overridable hooks; with the defaults every withdrawal stops at the coin
 * check.
 */
package com.to.withdraw.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.AppContext;
import com.to.base.core.JsonParamHolder;
import com.to.base.config.ConfigManager;
import com.to.base.common.ClickUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.TLog;
import com.to.base.common.TextStyleUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.RequestParams;
import com.to.base.network2.WithdrawApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawSettings;
import com.to.base.ui.widget.adapter.OnItemSelectedListener;
import com.to.base.ui.widget.adapter.SelectableAdapter;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.withdraw.ToUnlockWithDrawAd;
import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.BaseWithdrawFragment;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.dialog.ToWithdrawCheckInNotEnoughDialog;
import com.to.withdraw.dialog.ToWithdrawLevelNotEnoughDialog;
import com.to.withdraw.dialog.ToWithdrawNotEnoughDialog;
import com.to.withdraw.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class CommonFragment extends BaseWithdrawFragment implements View.OnClickListener {

    protected RelativeLayout contentLayout;

    protected TextView coinsText;

    protected RecyclerView coinsRecycler;

    protected RecyclerView checkInRecycler;

    protected TextView checkInDaysText;

    protected ImageView checkInButton;

    protected TextView checkInStatusText;

    protected TextView checkInGoalText;

    protected LinearLayout checkInDescLayout;

    protected TextView descTitleText;

    protected TextView descDetailText;

    protected ImageView arrowImage;

    protected RelativeLayout levelDescLayout;

    protected TextView targetLevelText;

    protected TextView currentLevelText;

    protected TextView goPlayGameButton;

    protected ProgressView progressView;

    protected ImageView withdrawNowButton;

    /**
     * Both listeners null-check this adapter before redrawing rows.
     */
    public SelectableAdapter<WithdrawConfigBean> coinAdapter;

    public SelectableAdapter<WithdrawConfigBean> checkInAdapter;

    public List<WithdrawConfigBean> coinConfigs = new ArrayList<>();

    /**
     * Position in coinConfigs, or -1 when no coin option is selected. The listeners keep this and
     * selectedCheckInIndex from both being set at once.
     */
    public int selectedCoinIndex = -1;

    /**
     * While null, loadCpaAds skips the ad and withdraws directly.
     */
    ToUnlockWithDrawAd unlockAd;

    protected OnItemSelectedListener<WithdrawConfigBean> coinListener = new CoinItemListener();

    public List<WithdrawConfigBean> checkInConfigs = new ArrayList<>();

    /**
     * Position in checkInConfigs, or -1; showCheckInDesc also uses it to pick the arrow's column.
     */
    protected int selectedCheckInIndex = -1;

    protected OnItemSelectedListener<WithdrawConfigBean> checkInListener = new CheckInItemListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentLayout = view.findViewById(R.id.rl_content);
        // getLayoutTransition returns null unless rl_content has a LayoutTransition, for example
        // from animateLayoutChanges in the layout XML. Here it shortens the animations for
        // visibility changes of the layout's children to 250 ms.
        contentLayout.getLayoutTransition().setDuration(250);

        coinsText = view.findViewById(R.id.tv_wd_coins);
        coinsText.setText(getString(R.string.to_wd_coins, ToWithdrawManager.getCoinText()));

        coinsRecycler = view.findViewById(R.id.rv_coins);

        checkInRecycler = view.findViewById(R.id.rv_check_in);

        checkInDaysText = view.findViewById(R.id.tv_check_in_days);

        checkInButton = view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);

        checkInStatusText = view.findViewById(R.id.tv_check_in_status);

        checkInGoalText = view.findViewById(R.id.tv_check_in_goal);

        checkInDescLayout = view.findViewById(R.id.ll_check_in_desc);

        descTitleText = view.findViewById(R.id.tv_desc_title);

        descDetailText = view.findViewById(R.id.tv_desc_detail);

        arrowImage = view.findViewById(R.id.iv_arrow);

        levelDescLayout = view.findViewById(R.id.rl_level_desc);

        targetLevelText = view.findViewById(R.id.tv_target_level);

        currentLevelText = view.findViewById(R.id.tv_current_level);

        goPlayGameButton = view.findViewById(R.id.btn_go_play_game);
        goPlayGameButton.setOnClickListener(this);

        progressView = view.findViewById(R.id.progress_view);

        withdrawNowButton = view.findViewById(R.id.btn_wd_now);
        withdrawNowButton.setOnClickListener(this);

        View rulesButton = view.findViewById(R.id.tv_rules);
        rulesButton.setOnClickListener(this);
    }


    /**
     * 显示签到提示
     * @param index
     */
    private void showCheckInDesc(int index) {
        if (checkInConfigs == null || checkInConfigs.get(index) == null || checkInRecycler == null) {
            return;
        }
        WithdrawConfigBean bean = checkInConfigs.get(index);
        // The arrow offset assumes a 3-column grid and uses selectedCheckInIndex, which the caller
        // has just set to index. With a 900 px wide list, itemWidth is 300. Index 2 gives (2+1)%3
        // = 0 and shifts +300 to the third column, index 3 gives 1 and shifts -300 to the first,
        // and index 4 gives 2 and stays at 0, the middle column. Before layout getWidth is 0, so
        // every offset is 0.
        int columnCount = 3;
        int itemWidth = checkInRecycler.getWidth() / columnCount;
        int position = (selectedCheckInIndex + 1) % columnCount;
        int translationX = 0;
        if (position == 0) {
            // 第"3、6"列
            translationX = itemWidth;
        } else if (position == 1) {
            // 第"1、4"列
            translationX = -itemWidth;
        } else {
            // 第"2、5"列
            translationX = 0;
        }
        arrowImage.setTranslationX(translationX);
        arrowImage.setVisibility(View.VISIBLE);

        // The title shows the option's income; the detail combines withdraw day and income, and
        // TextStyleUtils.format styles the formatted string.
        descTitleText.setText(getString(R.string.to_wd_check_in_title, bean.getIncome()));
        descDetailText.setText(TextStyleUtils.format(getString(R.string.to_wd_check_in_detail, bean.getWithdrawDay(), bean.getIncome())));
        checkInDescLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏签到提示
     */
    private void hideCheckInDesc() {
        // Counterpart of showCheckInDesc; CoinItemListener calls it so the check-in tip does not
        // outlive its selection.
        arrowImage.setVisibility(View.GONE);
        checkInDescLayout.setVisibility(View.GONE);
    }


    /**
     * 开始提现
     */
    private void tryWithdraw() {
        // Precondition: a selection exists, which onWithdrawClick checks before calling. Type
        // value 3 skips the CPA step. Every other type requests the CPA config for the option's
        // income and id and leaves the next step to ActionCallback.
        WithdrawConfigBean selectedBean = getSelectedBean();
        if (3 == selectedBean.getTypeValue()) {
            onWithdrawDirect();
        } else {
            WithdrawApi.getCpaConfig(String.valueOf(selectedBean.getIncome()), ConfigManager.getInstance().getToken(), selectedBean.getId(), new ActionCallback(this, selectedBean));
        }
    }

    /**
     * 显示解锁广告
     */
    final void loadCpaAds() {
        // Reads only the coin selection. With no loaded unlockAd it falls back to
        // onWithdrawDirect. Otherwise the ad is shown for the income parsed to float, with the
        // outcome sent to UnlockListener, and the host activity must be an AppCompatActivity.
        if (coinConfigs != null && !coinConfigs.isEmpty() && coinConfigs.get(selectedCoinIndex) != null) {
                    if (unlockAd == null) {
                        onWithdrawDirect();
                    } else {
                        TLog.d("ToSdk", "ToWithdrawManager", "showCpa");
                        WithdrawConfigBean bean = coinConfigs.get(selectedCoinIndex);
                        unlockAd.showUnlockWithdrawAd((AppCompatActivity) getActivity(), ClickUtils.parseFloat(bean.getIncome()), new UnlockListener(this));
                    }
        }
    }


    /**
     * 打开规则页面
     */
    private void openRulesPage() {
        // Does nothing when the settings or the rules URL are absent.
        WithdrawSettings settings = JsonParamHolder.jsonParam;
        if (settings != null && !TextUtils.isEmpty(settings.getWithdrawRulesUrl())) {
            ToWebViewActivity.start(getActivity(), JsonParamHolder.jsonParam.getWithdrawRulesUrl(), getString(R.string.to_wd_rules));
        }
    }

    /**
     * The coin selection takes priority, and the method returns null when both indexes are -1.
     * Because the listeners clear one index whenever the other is set, this order matters only if
     * both public fields were set directly.
     */
    protected WithdrawConfigBean getSelectedBean() {
        WithdrawConfigBean bean = null;
        if (coinConfigs != null && selectedCoinIndex != -1) {
            bean = coinConfigs.get(selectedCoinIndex);
        } else if (checkInConfigs != null && selectedCheckInIndex != -1) {
            bean = checkInConfigs.get(selectedCheckInIndex);
        }
        return bean;
    }

    /**
     * The load result is delivered to an AdLoadListener built with this fragment.
     */
    protected void loadUnlockAd() {
        TLog.d("ToSdk", "ToWithdrawManager", "loadCpa");
        ToSdkAd.getInstance().loadUnlockWithDrawAd(new AdLoadListener(this));
    }

    /**
     * With these defaults, coins never count as enough while check-in and level always do. The
     * base class therefore stops every withdrawal at the not-enough dialog and never shows the
     * level panel.
     */
    protected boolean isCoinEnough() {
        return false;
    }

    protected boolean isCheckInEnough() {
        return true;
    }

    protected boolean isLevelEnough() {
        return true;
    }

    public void onWithdrawClick() {
        // The click is tracked before any check, so event 1000000005 is requested even when
        // offline or when a later check fails.
        RequestParams params = new RequestParams.Builder().setEventId("1000000005").build();
        WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);

        if (!MachineUtils.isNetworkConnected(AppContext.getContext())) {
            ToastUtils.show(R.string.to_wd_network_error);
            return;
        }
        // Checks stop at the first that fails: selection, coins, check-in, level, then login. Only
        // a logged-in user who passes all three hooks reaches tryWithdraw.
        WithdrawConfigBean selectedBean = getSelectedBean();
        if (selectedBean == null) {
            ToastUtils.show("请选择要提现的金额");
        } else if (!isCoinEnough()) {
            ToWithdrawNotEnoughDialog.show(getFragmentManager(), 0);
        } else if (!isCheckInEnough()) {
            ToWithdrawCheckInNotEnoughDialog.show(getFragmentManager(), selectedBean.getWithdrawDay(), selectedBean.getIncome());
        } else if (!isLevelEnough()) {
            ToWithdrawLevelNotEnoughDialog.show(getFragmentManager());
        } else {
            if (ConfigManager.getInstance().isLogin()) {
                tryWithdraw();
            } else {
                // Without login the login screen opens; nothing in this method resumes the
                // withdrawal.
                ToastUtils.show(R.string.to_wd_toast_login);
                ToWithdrawLoginActivity.start(getActivity());
            }
        }
    }


    /**
     * onWithdrawDirect is the target of tryWithdraw for type 3 and of loadCpaAds when no unlock ad
     * is loaded.
     */
    protected void onWithdrawDirect() {};

    protected void onSelectionReset() {};

    protected void refreshLevelDesc() {
        // The panel shows only with a selection, a non-negative sUserLevel, and coins enough but
        // level not; every other combination hides it. Server-provided texts win when non-empty,
        // with the current-level text formatted from (userLevel, targetLevel); otherwise string
        // resources are used.
        WithdrawConfigBean selectedBean = getSelectedBean();
        int userLevel = ToWithdrawManager.sUserLevel;
        if (selectedBean == null || userLevel < 0) {
            levelDescLayout.setVisibility(View.GONE);
        } else {
            if (isCoinEnough() && !isLevelEnough()) {
                // 金币足够，但等级不足
                int targetLevel = selectedBean.getUserLevel();
                WithdrawSettings settings = JsonParamHolder.jsonParam;
                String currentLevelDesc = settings != null && !TextUtils.isEmpty(settings.getCurrentLevelText()) ? String.format(JsonParamHolder.jsonParam.getCurrentLevelText(), userLevel, targetLevel) : getString(R.string.to_wd_current_level, userLevel, targetLevel);

                WithdrawSettings goPlayGameSettings = JsonParamHolder.jsonParam;
                String goPlayGameText = goPlayGameSettings != null && !TextUtils.isEmpty(goPlayGameSettings.getGoPlayGameText()) ? JsonParamHolder.jsonParam.getGoPlayGameText() : getString(R.string.to_wd_go_play_game);

                targetLevelText.setText(getString(R.string.to_wd_level_target, targetLevel));
                currentLevelText.setText(currentLevelDesc);
                goPlayGameButton.setText(goPlayGameText);
                // Progress is the float ratio of current to target level, e.g. level 3 of target
                // 10 gives 0.3.
                progressView.setCurrentPercent((float) userLevel / targetLevel);
                levelDescLayout.setVisibility(View.VISIBLE);

                // Tracked on every refresh that shows the panel, so each selection change while
                // the level is short sends it again.
                RequestParams params = new RequestParams.Builder().setEventId("1000000040").build();
                WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
            } else {
                levelDescLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before dispatching by view id.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_rules) {
            openRulesPage();
        } else if (id == R.id.btn_wd_now) {
            onWithdrawClick();
        } else if (id == R.id.btn_check_in) {
            // notifyCheckIn
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            // The check-in branch has already sent the "action_wd_exit" local broadcast. The
            // static withdraw callback is notified only when set, then event 1000000036 is
            // tracked.
            if (ToWithdrawManager.sWithdrawCallback != null) {
                ToWithdrawManager.sWithdrawCallback.onGoCheckIn();
            }
            RequestParams params = new RequestParams.Builder().setEventId("1000000036").build();
            WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
        } else if (id == R.id.btn_go_play_game) {
            // notifyPlayGame
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            // The play-game branch sends the same exit broadcast but notifies no callback; only
            // this event is tracked.
            RequestParams params = new RequestParams.Builder().setEventId("1000000039").build();
            WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
        }
    }

    /**
     * Redraws the old and new coin rows only when the index changes. Re-tapping the same row still
     * clears any check-in selection and refreshes the level panel.
     */
    class CoinItemListener implements OnItemSelectedListener<WithdrawConfigBean> {
        @Override
        public void onItemSelected(int index, WithdrawConfigBean bean) {
            if (selectedCoinIndex != index && coinAdapter != null) {
                if (selectedCoinIndex != -1) {
                    coinAdapter.notifyItemChanged(selectedCoinIndex);
                }
                selectedCoinIndex = index;
                coinAdapter.notifyItemChanged(selectedCoinIndex);
            }

            // 重置"CheckIn"的选中
            if (checkInAdapter != null && selectedCheckInIndex != -1) {
                // The index is reset before notifying, so the check-in row is redrawn after its
                // selection is gone, and the description panel is hidden with it.
                int temp = selectedCheckInIndex;
                selectedCheckInIndex = -1;
                checkInAdapter.notifyItemChanged(temp);
                hideCheckInDesc();
            }

            refreshLevelDesc();
        }
    }

    class CheckInItemListener implements OnItemSelectedListener<WithdrawConfigBean> {

        @Override
        public void onItemSelected(int index, WithdrawConfigBean bean) {
            // The description panel and event 1000000034 (income as value1) happen only on a real
            // change, so re-tapping the selected check-in row sends no second event.
            if (selectedCheckInIndex != index && checkInAdapter != null) {
                if (selectedCheckInIndex != -1) {
                    checkInAdapter.notifyItemChanged(selectedCheckInIndex);
                }
                selectedCheckInIndex = index;
                checkInAdapter.notifyItemChanged(selectedCheckInIndex);
                showCheckInDesc(selectedCheckInIndex);
                if (bean != null) {
                    RequestParams params = new RequestParams.Builder()
                            .setEventId("1000000034")
                            .setValue1(bean.getIncome())
                            .build();
                    WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
                }
            }

            // Clearing the coin index afterwards makes the check-in option the one getSelectedBean
            // returns.
            if (coinAdapter != null && selectedCoinIndex != -1) {
                int temp = selectedCoinIndex;
                selectedCoinIndex = -1;
                coinAdapter.notifyItemChanged(temp);
            }

            refreshLevelDesc();
        }
    }
}
