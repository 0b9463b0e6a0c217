/*
 * Pages reserve ads three rows at a time in a RecyclerView. The constructor pads the caller's list
 * with empty-state AdDownloadEvent items to a multiple of three, and each row binds to currentPage
 * * 3 + position. Placeholder rows stay invisible and have no click handler. Real rows show the ad
 * icon, the subtitle and an action that reads a fixed text once activated, or otherwise the coin
 * count formatted by AdConfig.
 */
package com.to.tosdk.activity.view.reserve;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.common.ImageLoader;
import com.to.base.config.AdConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.reserve.AdDownloadEvent;
import com.to.tosdk.ad.reserve.ReserveAd;

import java.util.Collections;
import java.util.List;

public class ReserveAdAdapter extends RecyclerView.Adapter<ReserveAdAdapter.ReserveAdViewHolder> {
    private static final int FULLSCREEN_AD_SIZE = 3;
    private List<ReserveAd> ads;
    private int currentPage = 0; // 0 ~ n
    private LayoutInflater inflater;
    OnReserveAdClickListener clickListener;

    public ReserveAdAdapter(List<ReserveAd> adsList, Context context) {
        this.ads = adsList;
        if (adsList == null) {
            throw new NullPointerException("AD LIST CAN NOT BE NULL IN ADAPTER");
        }
        // For example, 4 ads leave left = 1, so two placeholders make 6 items and two pages; 3 or
        // fewer ads are not padded.
        int left = ads.size() % FULLSCREEN_AD_SIZE;
        if (ads.size() % FULLSCREEN_AD_SIZE != 0 && ads.size() > FULLSCREEN_AD_SIZE) {
            for (int i = 0; i < (FULLSCREEN_AD_SIZE - left); ++i) {
                ads.add(new AdDownloadEvent(AdState.AD_STATE_EMPTY));
            }
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void sortAds() {
        Collections.sort(ads, new ReserveAdStateComparator(this));
    }

    /**
     * Page count is size / 3. With 6 items the page alternates 0, 1, 0; with fewer than three
     * items it stays 0.
     */
    public int nextPage() {
        if (ads.size() / FULLSCREEN_AD_SIZE == 0) {
            return currentPage;
        }
        currentPage = (currentPage + 1) % (ads.size() / FULLSCREEN_AD_SIZE);
        notifyDataSetChanged();
        return currentPage;
    }

    @Override
    public int getItemCount() {
        // At most one page of rows, so min(size, 3).
        return ads.size() <= FULLSCREEN_AD_SIZE ? ads.size() : FULLSCREEN_AD_SIZE;
    }

    @Override
    public void onBindViewHolder(@NonNull ReserveAdViewHolder holder, int position) {
        // position is the row within the page, so row 2 on page 1 reads index 5.
        ReserveAd ad = ads.get(currentPage * FULLSCREEN_AD_SIZE + position);
        holder.bind(ad);
        if (ad.getAdEntity() == null) { //空item不可点击
            holder.itemView.setOnClickListener(null);
        } else {
            // Each bind makes a new listener holding this row's in-page position and ad.
            holder.itemView.setOnClickListener(new ReserveAdClickListener(this, position, ad));
        }
    }

    @NonNull
    @Override
    public ReserveAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.to_list_item_reserve_ad, parent, false);
        return new ReserveAdViewHolder(view);
    }

    /**
     * First item of the current page, possibly a placeholder, or null when the list is empty.
     */
    public ReserveAd getCurrentAd() {
        if (ads.size() > currentPage * FULLSCREEN_AD_SIZE) {
            return ads.get(currentPage * FULLSCREEN_AD_SIZE);
        }
        return null;
    }

    public void setClickListener(OnReserveAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnReserveAdClickListener {
        void onItemClick(int position, ReserveAd ad);
    }

    static class ReserveAdViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        LinearLayout actionLayout;
        TextView actionTextView;
        ImageView coinIconView;

        ReserveAdViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_ad_icon);
            titleView = itemView.findViewById(R.id.tv_ad_title);
            actionLayout = itemView.findViewById(R.id.ll_ad_action);
            actionTextView = itemView.findViewById(R.id.tv_ad_action);
            coinIconView = itemView.findViewById(R.id.iv_coin);
        }

        void bind(ReserveAd ad) {
            // INVISIBLE keeps a placeholder row at the height of a real one.
            iconView.setVisibility(ad.getAdEntity() == null ? View.INVISIBLE : View.VISIBLE);
            titleView.setVisibility(ad.getAdEntity() == null ? View.INVISIBLE : View.VISIBLE);
            actionLayout.setVisibility(ad.getAdEntity() == null ? View.INVISIBLE : View.VISIBLE);
            actionLayout.setActivated(ad.getAdState() == AdState.AD_STATE_ACTIVATED);
            // Here the coin icon hides only for activated ads.
            coinIconView.setVisibility(ad.getAdState() == AdState.AD_STATE_ACTIVATED ? View.GONE : View.VISIBLE);
            // The format from AdConfig receives the coin count as its single argument.
            actionTextView.setText(ad.getAdState() == AdState.AD_STATE_ACTIVATED ? "已领取" : String.format(AdConfig.getCoinActionFormat(), ad.getCoinCount()));
            if (ad.getAdEntity() != null) {
                // Cleared first so a recycled row does not show the old icon while the new one
                // loads.
                iconView.setImageBitmap(null);
                new ImageLoader().load(iconView, ad.getIconUrl());
                titleView.setText(ad.getSubTitle());
            }

            // Only a positive resource id replaces the layout's coin icon.
            if (ToSdkAd.sCoinIconRes > 0) {
                coinIconView.setImageResource(ToSdkAd.sCoinIconRes);
            }
        }
    }
}
