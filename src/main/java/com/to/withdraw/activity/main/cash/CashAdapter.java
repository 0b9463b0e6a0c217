/*
 * Binds each cash withdraw option to an amount label. The row whose position equals the fragment's
 * selectedCoinIndex is drawn as chosen.
 */
package com.to.withdraw.activity.main.cash;

import android.content.Context;
import android.widget.TextView;

import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.CommonRecyclerAdapter;
import com.to.base.ui.widget.adapter.RecyclerViewHolder;
import com.to.withdraw.R;

import java.util.List;

class CashAdapter extends CommonRecyclerAdapter<WithdrawConfigBean> {

  final WithdrawCashFragment fragment;

  CashAdapter(WithdrawCashFragment fragment, Context context, int layoutId, List<WithdrawConfigBean> list) {
    super(context, layoutId, list);
    this.fragment = fragment;
  }

  @Override
  public void convert(RecyclerViewHolder holder, WithdrawConfigBean bean, int position) {
    // The selection lives in the fragment, so after selectedCoinIndex changes this adapter must be
    // notified to repaint its rows.
    boolean selected = fragment.selectedCoinIndex == position;
    TextView cashText = (TextView) holder.getView(R.id.tv_cash_amount);
    cashText.setText(fragment.getString(R.string.to_wd_x_rmb, bean.getIncome()));
    // Chosen rows get opaque white text on the chosen background; the others get orange text on
    // the unchosen background.
    cashText.setTextColor(selected ? 0xffffffff : 0xffff7819);
    cashText.setBackgroundResource(selected ? R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
  }
}
