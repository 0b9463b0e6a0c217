/*
 * Header of the withdraw screen: it shows the user's coin balance with an RMB estimate, a back
 * button and a drop-down "more" menu. onViewCreated wires the views, fills the balance through
 * refreshCoins and registers a local broadcast receiver for "action_wd_apply_success", which
 * onDestroy unregisters. One onClick handler takes every tap by view id, both the header buttons
 * and the items of the popup that showMorePopup builds lazily. On test devices the menu gains
 * unbind, check-in and reward-coin entries, and the results of the first two come back through
 * UnbindCallback and CheckInCallback.
 */
package com.to.withdraw.activity.main.head;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.DisplayUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.TitleBarUtils;
import com.to.base.common.ToastUtils;
import com.to.base.config.ConfigManager;
import com.to.base.core.ChannelChecker;
import com.to.base.core.JsonParamHolder;
import com.to.base.network2.RequestParams;
import com.to.base.network2.WithdrawApi;
import com.to.base.network2.WithdrawSettings;
import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.BaseWithdrawFragment;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.activity.ToWithdrawRecordListActivity;
import com.to.withdraw.dialog.ToWithdrawRewardCoinsDialog;
import com.to.withdraw.util.CoinsConverter;

public class WithdrawHeadFragment extends BaseWithdrawFragment implements View.OnClickListener {

    private TextView mineCoinsCountView;
    private TextView mineCoinsAboutView;
    private ImageView moreButton;
    /**
     * Null until the first showMorePopup, then kept and reused for the fragment's lifetime;
     * dismissMorePopup accepts the null case.
     */
    private PopupWindow morePopup;

    /**
     * Registered in onViewCreated, replaced whenever a new view is created, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver applySuccessReceiver;

    private void openWebPage(String url, String title) {
        ToWebViewActivity.start(getActivity(), url, title);
    }

    private void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    private void unbindUser() {
        WithdrawApi.doDelBindUser(new UnbindCallback(this));
    }

    private void checkIn() {
        WithdrawApi.doUpdateCheckIn(new CheckInCallback(this));
    }

    private void closeActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Builds the popup only on the first call and then reuses it, so the channel, settings and
     * test-device checks below run only once. Later changes to those conditions don't change the
     * menu that is already built.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            View moreView = LayoutInflater.from(getContext()).inflate(R.layout.to_layout_more, null);
            moreView.findViewById(R.id.tv_detail).setOnClickListener(this);
            moreView.findViewById(R.id.tv_feedback).setOnClickListener(this);
            // Agreement and privacy entries appear only on the channel ChannelChecker.isGdt
            // reports, and only when the matching URL in the shared settings is non-empty. If the
            // settings are still null at the first build, these entries stay hidden in the cached
            // popup.
            if (ChannelChecker.isGdt()) {
                WithdrawSettings jsonParam = JsonParamHolder.jsonParam;
                if (jsonParam != null) {
                    if (!TextUtils.isEmpty(jsonParam.getUserAgreementUrl())) {
                        TextView userAgreementText = moreView.findViewById(R.id.tv_user_agreement);
                        userAgreementText.setVisibility(View.VISIBLE);
                        userAgreementText.setOnClickListener(this);
                    }
                    if (!TextUtils.isEmpty(JsonParamHolder.jsonParam.getPrivatePolicyUrl())) {
                        TextView privacyPolicyText = moreView.findViewById(R.id.tv_privacy_policy);
                        privacyPolicyText.setVisibility(View.VISIBLE);
                        privacyPolicyText.setOnClickListener(this);
                    }
                }
            }
            // Test devices get three extra entries: unbind user, update check-in and reward coins.
            // Each routes back to onClick like the other items.
            if (MachineUtils.isTestDevice(getContext())) {
                TextView unbindUserText = moreView.findViewById(R.id.tv_unbind_user);
                unbindUserText.setVisibility(View.VISIBLE);
                unbindUserText.setOnClickListener(this);
                TextView updateCheckInText = moreView.findViewById(R.id.tv_update_check_in);
                updateCheckInText.setVisibility(View.VISIBLE);
                updateCheckInText.setOnClickListener(this);
                TextView rewardCoins = moreView.findViewById(R.id.tv_reward_coins);
                rewardCoins.setVisibility(View.VISIBLE);
                rewardCoins.setOnClickListener(this);
            }
            // WRAP_CONTENT in both directions sizes the popup to the inflated menu, and
            // setOutsideTouchable lets a touch outside close it.
            morePopup = new PopupWindow(moreView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            morePopup.setOutsideTouchable(true);
            // PopupWindow elevation exists only from API 21 (LOLLIPOP), hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                morePopup.setElevation(18);
            }
        }
        // The x offset is the button width minus 100 dp, so the popup's left edge sits 100 dp left
        // of the button's right edge. For example, with a 40 dp button the popup starts 60 dp left
        // of the button's left edge. The y offset of minus the height lifts it from below the
        // button up to the button's top.
        morePopup.showAsDropDown(moreButton, -DisplayUtils.dp2px(100) + moreButton.getWidth(), -moreButton.getHeight());
    }

    /**
     * Menu branches close the popup after they act. The iv_more branch is the only one that opens
     * it.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_back) {
            closeActivity();
        } else if (id == R.id.tv_detail) {
            // The record list needs a login. Without one, a toast asks the user to log in and the
            // login screen opens instead. In both cases the event is reported afterwards with the
            // current user id.
            if (ConfigManager.getInstance().isLogin()) {
                ToWithdrawRecordListActivity.start(getActivity());
            } else {
                ToastUtils.show(R.string.to_wd_toast_login);
                ToWithdrawLoginActivity.start(getActivity());
            }
            dismissMorePopup();
            WithdrawApi.doDotAction(ConfigManager.getInstance().getUserId(),
                    new RequestParams.Builder().setEventId("1000000004").build(), null);
        } else if (id == R.id.iv_more) {
            showMorePopup();
        } else if (id == R.id.tv_feedback) {
            ToWithdrawFeedbackActivity.start(getActivity());
            dismissMorePopup();
        } else if (id == R.id.tv_user_agreement) {
            // The URL is read again at tap time. If the settings have become null, the tap only
            // closes the popup.
            WithdrawSettings jsonParam = JsonParamHolder.jsonParam;
            if (jsonParam != null) {
                openWebPage(jsonParam.getUserAgreementUrl(), getString(R.string.to_wd_user_agreement));
            }
            dismissMorePopup();
        } else if (id == R.id.tv_privacy_policy) {
            WithdrawSettings jsonParam = JsonParamHolder.jsonParam;
            if (jsonParam != null) {
                openWebPage(jsonParam.getPrivatePolicyUrl(), getString(R.string.to_wd_privacy_policy));
            }
            dismissMorePopup();
        } else if (id == R.id.tv_unbind_user) {
            unbindUser();
            dismissMorePopup();
        } else if (id == R.id.tv_update_check_in) {
            checkIn();
            dismissMorePopup();
        } else if (id == R.id.tv_reward_coins) {
            // The dialog goes into the fragment manager that holds this fragment.
            ToWithdrawRewardCoinsDialog.showDialog(getFragmentManager());
            dismissMorePopup();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The LocalBroadcastManager is reached through the activity, so unregistering runs only
        // while one is attached.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(applySuccessReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        final View titleView = view.findViewById(R.id.fl_title);
        TitleBarUtils.adjust(view.getContext(), titleView);

        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        TextView mineCoinsTitleView = view.findViewById(R.id.tv_mine_coins);
        // The host's coin name fills both the title format string and the exchange-tip format
        // string.
        String coinText = ToWithdrawManager.getCoinText();
        mineCoinsTitleView.setText(getString(R.string.to_wd_mine_coins, coinText));
        mineCoinsCountView = view.findViewById(R.id.tv_mine_coins_count);
        Drawable drawable = ToWithdrawManager.getCoinDrawable();
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here at
            // a 20 dp square before the icon goes left of the count.
            drawable.setBounds(0, 0, DisplayUtils.dp2px(20), DisplayUtils.dp2px(20));
            mineCoinsCountView.setCompoundDrawables(drawable, null, null, null);
        }
        TextView exchangeText = view.findViewById(R.id.tv_exchange);
        exchangeText.setText(getString(R.string.to_wd_coins_to_rmb_tips, coinText));
        mineCoinsAboutView = view.findViewById(R.id.tv_mine_coins_about);
        // Called after both text views are assigned. refreshCoins does nothing if either is still
        // null.
        refreshCoins();

        // The view can be recreated while the fragment lives on. The receiver from an earlier
        // onViewCreated is unregistered first so that only one stays registered.
        if (applySuccessReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(applySuccessReceiver);
        }
        // The receiver is given this fragment. The filter's action must match the one the sender
        // broadcasts.
        applySuccessReceiver = new ApplySuccessReceiver(this);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(applySuccessReceiver, new IntentFilter("action_wd_apply_success"));
    }

    /**
     * Does nothing until the fragment is added and both text views exist, so callers may invoke it
     * at any point in the lifecycle.
     */
    public void refreshCoins() {
        if (isAdded() && mineCoinsCountView != null && mineCoinsAboutView != null) {
            mineCoinsCountView.setText(String.valueOf(ConfigManager.getInstance().getCoins()));
            // The estimate is the coin count divided by 10000 through CoinsConverter, shown as a
            // float. For example, 25000 coins gives 2.5, with rounding as CoinsConverter applies
            // it.
            float currRmb = CoinsConverter.divide(ConfigManager.getInstance().getCoins(), 10000).floatValue();
            mineCoinsAboutView.setText(getString(R.string.to_wd_about_rmb, String.valueOf(currRmb)));
        }
    }
}
