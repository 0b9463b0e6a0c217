/*
 * Reports each tab click to the server as a dot event, with no result callback.
 */
package com.to.withdraw.activity.main;

import com.to.base.config.ConfigManager;
import com.to.base.network2.RequestParams;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw.widget.TabLayout;

class TabClickListener implements TabLayout.OnTabClickListener {

  final ToWithdrawMainActivity activity;

  TabClickListener(ToWithdrawMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabClick(int i) {
    // report which tab was clicked
    RequestParams params = new RequestParams.Builder().setEventId(i == 0 ? "1000000002" : "1000000003").build();
    WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
  }
}
