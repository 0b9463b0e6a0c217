/*
 * Shows two grids of withdrawal options and a check-in card. Options requested with
 * getWithdrawConfigList fill coinConfigs, and options requested with getPayWithdrawConfigList fill
 * checkInConfigs. The callback classes write those lists and notify the adapters, while coins,
 * check-in days and user info are read from ConfigManager, which the callbacks also update. The
 * eligibility checks and the direct withdrawal override hooks of the base class, and the selected
 * option they use comes from getSelectedBean. A login broadcast receiver lives from view creation
 * until the fragment is destroyed.
 */
package com.to.withdraw.activity.main.coins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.to.base.common.ClickUtils;
import com.to.base.config.ConfigManager;
import com.to.base.network2.CheckInInfo;
import com.to.base.network2.RequestParams;
import com.to.base.network2.UserInfoBean;
import com.to.base.network2.WithdrawApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.CommonRecyclerAdapter;
import com.to.base.ui.widget.adapter.RecyclerViewHolder;
import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.main.CommonFragment;

import java.util.List;

public class WithdrawCoinsFragment extends CommonFragment {

	/**
	 * Kept so that it can be unregistered and replaced.
	 */
	private BroadcastReceiver receiver;

	/**
	 * Does nothing when no receiver exists or there is no context, so it can be called repeatedly.
	 */
	private void unregisterLoginReceiver() {
		if (null != receiver && getContext() != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		}
	}

	/**
	 * Redraws the check-in card from the cached user info and the first two sorted check-in
	 * options. If no check-in info is cached, nothing changes.
	 */
	final void refreshCheckInView() {
		UserInfoBean userInfo = ConfigManager.getInstance().getUserInfo();
		if (userInfo != null && userInfo.getCheckInInfo() != null) {
			CheckInInfo checkIn = userInfo.getCheckInInfo();
			boolean todayChecked = checkIn.getTodayCheckIn() == 1;
			int checkInDays = checkIn.getCheckInDays();

			checkInDaysText.setText(String.valueOf(checkInDays));
			checkInStatusText.setText(todayChecked ? getString(R.string.to_wd_already_check_in_days,
					checkInDays) : getString(R.string.to_wd_today_not_check_in));

			checkInStatusText.setTextColor(todayChecked ? 0xff333333 : 0xffff7819);

			checkInButton.setBackgroundResource(todayChecked ? R.drawable.to_btn_wd_check_already :
					R.drawable.to_btn_wd_check_now);

			// Clicks stay enabled only until today's check-in is done.
			checkInButton.setOnClickListener(todayChecked ? null : this);

			// The tag marks that the report was sent, so later redraws skip the report while the
			// tag stays set.
			if (!todayChecked && checkInButton.getTag() == null) {
				checkInButton.setTag(1);

				RequestParams params = new RequestParams.Builder()
						.setEventId("1000000035").build();
				WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
			}

			// The goal text needs two options. With fewer, only the day count, status and button
			// are updated.
			if (checkInConfigs == null || checkInConfigs.size() < 2) {
				return;
			}

			WithdrawConfigBean bean1 = checkInConfigs.get(0);
			WithdrawConfigBean bean2 = checkInConfigs.get(1);

			int coins = ConfigManager.getInstance().getCoins();

			String coinText = ToWithdrawManager.getCoinText();

			String goalText;

			// Example: if bean1 needs 3 days and bean2 needs 7, with 5 days and 100 coins against
			// a bean1 cost of 200, the second branch runs and goal_3 shows 100 coins short and 2
			// days to bean2.
			if (checkInDays < bean1.getWithdrawDay()) {
				goalText = getString(R.string.to_wd_check_in_goal_1,
						bean1.getWithdrawDay() - checkInDays, bean1.getIncome(),
						bean2.getWithdrawDay() - checkInDays, bean2.getIncome());
			} else if (checkInDays >= bean1.getWithdrawDay() && checkInDays < bean2.getWithdrawDay()){
				if (coins >= ClickUtils.parseInt(bean1.getGold())) {
					goalText = getString(R.string.to_wd_check_in_goal_2, bean1.getIncome(),
							bean2.getWithdrawDay() - checkInDays, bean2.getIncome());
				} else {
					goalText = getString(R.string.to_wd_check_in_goal_3,
							ClickUtils.parseInt(bean1.getGold()) - coins, bean1.getIncome(),
							bean2.getWithdrawDay() - checkInDays, bean2.getIncome(), coinText);
				}
			} else {
				// Once past bean1's day limit, only coins decide. Below bean1's cost, the gap is
				// shown; otherwise the income of the highest option the balance covers is shown.
				if (coins < ClickUtils.parseInt(bean1.getGold())) {
					goalText = getString(R.string.to_wd_check_in_goal_5,
							ClickUtils.parseInt(bean1.getGold()) - coins, bean1.getIncome(), coinText);
				} else if (coins >= ClickUtils.parseInt(bean1.getGold()) &&
						coins < ClickUtils.parseInt(bean2.getGold())) {
					goalText = getString(R.string.to_wd_check_in_goal_4, bean1.getIncome());
				} else {
					goalText = getString(R.string.to_wd_check_in_goal_4, bean2.getIncome());
				}
			}

			checkInGoalText.setText(goalText);
		}
	}

	/**
	 * The receiver is kept until the fragment itself is destroyed, not only its view.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterLoginReceiver();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapters are created before the loads start because the load callbacks skip their
		// update while an adapter is null.
		coinAdapter = new NewUserCoinsAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins,
				coinConfigs);
		coinAdapter.setOnItemClickListener(coinListener);
		coinsRecycler.setNestedScrollingEnabled(false);
		coinsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL,
				false));
		coinsRecycler.setAdapter(coinAdapter);

		checkInAdapter = new CoinsAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins,
				checkInConfigs);
		checkInAdapter.setOnItemClickListener(checkInListener);
		checkInRecycler.setNestedScrollingEnabled(false);
		checkInRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL,
				false));
		checkInRecycler.setAdapter(checkInAdapter);

		// Draws the card from cached data at once; SortedConfigCallback redraws it when the
		// options arrive.
		refreshCheckInView();

		// loadCoinConfigs fills coinConfigs and loadCheckInConfigs fills and sorts checkInConfigs.
		// Both answer asynchronously.
		loadCoinConfigs();
		loadCheckInConfigs();

		registerLoginReceiver();
	}

	private void registerLoginReceiver() {
		// Unregistering first keeps a recreated view from holding a second receiver.
		unregisterLoginReceiver();
		receiver = new LoginReceiver(this);

		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
				new IntentFilter("action_wx_login"));
	}

	/**
	 * Compares the cached coin balance with the selected option's gold, parsed by
	 * ClickUtils.parseInt.
	 */
	@Override
	protected boolean isCoinEnough() {
		WithdrawConfigBean bean = getSelectedBean();
		int needCoin = ClickUtils.parseInt(bean.getGold());
		return ConfigManager.getInstance().getCoins() >= needCoin;
	}

	@Override
	protected boolean isCheckInEnough() {
		WithdrawConfigBean bean = getSelectedBean();

		// Options with type value 3 also need enough check-in days. For example, 4 days against a
		// withdrawDay of 7 returns false without running the base check.
		boolean matchDay = 3 == bean.getTypeValue() && ConfigManager.getInstance().getCheckInDays()
				< bean.getWithdrawDay();

		return !matchDay && super.isCheckInEnough();
	}

	@Override
	protected boolean isLevelEnough() {
		WithdrawConfigBean bean = getSelectedBean();
		int userLevel = ToWithdrawManager.sUserLevel;
		// A non-negative sUserLevel is compared with the option's required level; a negative one
		// falls back to the base check.
		return userLevel >= 0 ? userLevel >= bean.getUserLevel() : super.isLevelEnough();
	}

	/**
	 * Results are handled by SortedConfigCallback.
	 */
	public void loadCheckInConfigs() {
		String token = ConfigManager.getInstance().getToken();

		WithdrawApi.getPayWithdrawConfigList(ConfigManager.getInstance().getAppId(), token,
				new SortedConfigCallback(this));
	}

	public void loadCoinConfigs() {
		// The user id is passed, or an empty string when no user info is cached.
		String userId = ConfigManager.getInstance().getUserInfo() != null
				? ConfigManager.getInstance().getUserInfo().getUserId() : "";
		WithdrawApi.getWithdrawConfigList(ConfigManager.getInstance().getAppId(), userId, new
				CoinsConfigCallback(this));
	}

	/**
	 * UserInfoCallback caches the reply and then redraws the check-in card.
	 */
	public void requestUserInfo() {
		WithdrawApi.getSysUserInfo(new UserInfoCallback(this));
	}

	public void showUnlockAd() {

	}

	@Override
	protected void onWithdrawDirect() {
		// Needs a selected option and cached user info. The gold cost is parsed once here and
		// handed to WithdrawApplyCallback, which deducts it from the cached balance on success.
		WithdrawConfigBean bean = getSelectedBean();

		int level = ToWithdrawManager.sUserLevel;

		WithdrawApi.doWithdrawApply(ConfigManager.getInstance().getAppId(), bean.getGold(), bean.getId(),
				bean.getIncome(), ConfigManager.getInstance().getUserInfo().getUserId(), ConfigManager.getInstance()
						.getUserInfo().getWxOpenId(), level, new WithdrawApplyCallback(this,
						ClickUtils.parseInt(bean.getGold()), bean));
	}

	// loads the unlock ad once any coin option is affordable
	@Override
	protected void onSelectionReset() {
		int coins = ConfigManager.getInstance().getCoins();

		boolean needUnlockAd = false;
		// Example: with 150 coins and options costing 100 and 300, the first option is affordable,
		// the loop stops and loadUnlockAd runs once. An empty or null list loads nothing.
		if (coinConfigs != null && !coinConfigs.isEmpty()) {
			for (WithdrawConfigBean bean : coinConfigs) {
				if (coins >= ClickUtils.parseInt(bean.getGold())) {
					needUnlockAd = true;
					break;
				}
			}
		}

		if (needUnlockAd) {
			loadUnlockAd();
		}
	}

	/**
	 * Binds coinConfigs. A cell is selected when its position equals selectedCoinIndex, so a value
	 * of -1 leaves every cell unselected.
	 */
	class NewUserCoinsAdapter extends CommonRecyclerAdapter<WithdrawConfigBean> {

		public NewUserCoinsAdapter(Context context, int layoutId, List<WithdrawConfigBean> list) {
			super(context, layoutId, list);
		}

		@Override
		public void convert(RecyclerViewHolder holder, WithdrawConfigBean bean, int position) {
			boolean isNewUser = bean.getIsNewUser() == 1;
			int remainCount = bean.getLeftCount();

			boolean selected = selectedCoinIndex == position;

			int coins = ConfigManager.getInstance().getCoins();

			// The remaining-count label shows only for a logged-in user on a new-user option with
			// a non-negative count and enough coins. The shown count is clamped at 0.
			boolean isNewUserAndEnough = ConfigManager.getInstance().isLogin() && isNewUser && remainCount >= 0
					&& coins >= ClickUtils.parseInt(bean.getGold());

			TextView tvRemainCount = (TextView) holder.getView(R.id.tv_limits);
			tvRemainCount.setVisibility(isNewUserAndEnough ? View.VISIBLE : View.INVISIBLE);
			tvRemainCount.setText(getString(R.string.to_wd_limit, Math.max(remainCount, 0)));
			tvRemainCount.setTextColor(selected ? 0xffffffff : 0x99333333);

			TextView tvMoneyCount = (TextView) holder.getView(R.id.tv_cash_amount);
			tvMoneyCount.setText(getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));
			tvMoneyCount.setTextColor(selected ? 0xffffffff : 0xffff7819);


			TextView tvCoinsCount = (TextView) holder.getView(R.id.tv_coins_amount);
			String coinName = ToWithdrawManager.getCoinText();
			tvCoinsCount.setText(getContext().getString(R.string.to_wd_x_coins, bean.getGold(), coinName));
			tvCoinsCount.setTextColor(selected ? 0xffffffff : 0x99333333);

			holder.getView(R.id.iv_bg).setBackgroundResource(selected ?
					R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);

			holder.getView(R.id.iv_new_user_tag).setVisibility(bean.getIsNewUser() == 1 ? View.VISIBLE :
					View.INVISIBLE);
		}
	}

	/**
	 * Binds checkInConfigs, and the selection comes from selectedCheckInIndex.
	 */
	class CoinsAdapter extends CommonRecyclerAdapter<WithdrawConfigBean> {

		public CoinsAdapter(Context context, int layoutId, List<WithdrawConfigBean> list) {
			super(context, layoutId, list);
		}

		@Override
		public void convert(RecyclerViewHolder holder, WithdrawConfigBean bean, int position) {
			int remainCount = bean.getLeftCount();

			boolean selected = selectedCheckInIndex == position;

			int coins = ConfigManager.getInstance().getCoins();
			boolean login = ConfigManager.getInstance().isLogin();

			int days = ConfigManager.getInstance().getCheckInDays();
			// An option counts as reached once the cached check-in days meet its withdrawDay.
			// Until then its coin cost is hidden (GONE) and the remaining-count label stays
			// invisible.
			boolean checkedIn = days >= bean.getWithdrawDay();

			TextView tvRemainCount = (TextView) holder.getView(R.id.tv_limits);
			boolean isEnoughToWithdraw = login && remainCount >= 0 && coins >=
					ClickUtils.parseInt(bean.getGold()) && checkedIn;
			tvRemainCount.setVisibility(isEnoughToWithdraw ? View.VISIBLE : View.INVISIBLE);
			tvRemainCount.setText(getString(R.string.to_wd_limit, Math.max(remainCount, 0)));
			tvRemainCount.setTextColor(selected ? 0xffffffff : 0x99333333);

			TextView tvMoneyCount = (TextView) holder.getView(R.id.tv_cash_amount);
			tvMoneyCount.setText(getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));
			tvMoneyCount.setTextColor(selected ? 0xffffffff : 0xffff7819);

			TextView tvCoinsCount = (TextView) holder.getView(R.id.tv_coins_amount);
			String coinName = ToWithdrawManager.getCoinText();
			tvCoinsCount.setText(getContext().getString(R.string.to_wd_x_coins, bean.getGold(), coinName));
			tvCoinsCount.setTextColor(selected ? 0xffffffff : 0x99333333);

			tvCoinsCount.setVisibility(!checkedIn ? View.GONE : View.VISIBLE);

			holder.getView(R.id.iv_bg).setBackgroundResource(selected ?
					R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);

			holder.getView(R.id.iv_new_user_tag).setVisibility(bean.getIsNewUser() == 1 ? View.VISIBLE :
					View.INVISIBLE);
		}
	}
}
