/*
 * Shows the user's withdraw records in a list that is loaded once from the backend when the screen
 * is created. The adapter is bound to the records field itself, so the callback only adds to that
 * list and calls notifyDataSetChanged. Each row shows the income as an RMB string, the order
 * status name and the apply time. The empty text is updated only after a successful response. A
 * failure only shows a toast and does not touch the empty view.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.to.base.common.ToastUtils;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;
import com.to.base.network2.WithdrawRecord;
import com.to.base.network2.WithdrawRecordList;
import com.to.base.ui.widget.adapter.CommonRecyclerAdapter;
import com.to.base.ui.widget.adapter.RecyclerViewHolder;
import com.to.withdraw.R;

import java.util.ArrayList;
import java.util.List;

public class ToWithdrawRecordListActivity extends BaseWithdrawActivty {

    /**
     * Backing list shared with the adapter; assigning a new list instead of changing this one
     * would leave the adapter showing the old one.
     */
    private final List<WithdrawRecord> records = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawRecordListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_record_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView emptyText = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CommonRecyclerAdapter<WithdrawRecord> adapter = new CommonRecyclerAdapter<WithdrawRecord>(this,
                R.layout.to_recycler_item_withdraw_record, records) {
            // Called for each bound row. It reads only the record, and the time uses a 24-hour
            // clock with minutes.
            @Override
            public void convert(RecyclerViewHolder holder, WithdrawRecord record, int position) {
                ((TextView) holder.getView(R.id.tv_income)).setText(getString(R.string.to_wd_x_rmb, record.getIncome()));
                ((TextView) holder.getView(R.id.tv_status)).setText(record.getOrderStatusName());
                ((TextView) holder.getView(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", record.getApplyTime()));
            }
        };
        recyclerView.setAdapter(adapter);
        WithdrawApi.getWithdrawRecordList(new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // parse may return null. Then nothing is added, but the empty view is still
                // updated from whatever records holds.
                WithdrawRecordList list = WithdrawRecordList.parse(data);
                if (list != null) {
                    // Appends; the list starts empty and this request runs once per onCreate, so
                    // records holds just this response.
                    records.addAll(list.records);
                    adapter.notifyDataSetChanged();
                }
                emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
