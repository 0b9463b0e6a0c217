/*
 * Vertical panel that lists a single download ad in a RecyclerView. show() wraps the ad in a
 * one-item list and installs a new adapter with this view as the click listener. It then makes the
 * panel visible and logs a display stats event with the given source. An item click passes the ad
 * to the global event dispatcher, and release() detaches the adapter.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.tosdk.StatHelper;
import com.to.tosdk.activity.view.reserve.ReserveAdAdapter;
import com.to.tosdk.ad.global.AdEventDispatcher;
import com.to.tosdk.ad.reserve.AdDownloadEvent;
import com.to.tosdk.ad.reserve.ReserveAd;

import java.util.ArrayList;
import java.util.List;

public class ReserveAdGuideView extends LinearLayout implements ReserveAdAdapter.OnReserveAdClickListener {

    private final TextView tipsView;
    private final RecyclerView recyclerView;

    public ReserveAdGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.to_view_reserve_ad_guide, this);
        tipsView = findViewById(R.id.tv_tips);
        recyclerView = findViewById(R.id.recycler_view);
        // The RecyclerView needs a layout manager before it can lay out the adapter's item.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void show(AdDownloadEvent ad, String source) {
        List<ReserveAd> ads = new ArrayList<>();
        ads.add(ad);
        ReserveAdAdapter adapter = new ReserveAdAdapter(ads, getContext());
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        setVisibility(VISIBLE);
        StatHelper.dotAdEvent("9000000001", source, ad.getAdEntity());
    }

    @Override
    public void onItemClick(int position, ReserveAd ad) {
        // The cast holds because show() fills the adapter only with AdDownloadEvent items.
        AdEventDispatcher.getInstance().handleClick((AdDownloadEvent) ad);
    }

    public void onCoinLimitReached() {
        tipsView.setText(R.string.to_coin_limit);
    }

    public void release() {
        // Detaching the adapter also drops the adapter's reference to this view as its click
        // listener from the RecyclerView.
        recyclerView.setAdapter(null);
    }
}
