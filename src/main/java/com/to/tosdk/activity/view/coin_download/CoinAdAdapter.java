/*
 * Shows download ads five rows at a time in a RecyclerView. nextPage moves through the list, and
 * each row binds to the ad at currentPage * 5 + position. The constructor pads the caller's own
 * list with placeholder ads so its size is a multiple of five, and sortAds reorders that same list
 * with CoinAdStateComparator. Placeholder rows have no ad entity, so they render invisible and get
 * no click handler. Real rows get a CoinAdClickListener that forwards to the listener given
 * through setClickListener.
 */
package com.to.tosdk.activity.view.coin_download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.common.ImageLoader;
import com.to.tosdk.StatHelper;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.download_list_new.DownloadAdManager;
import com.to.tosdk.ad.download_list_new.EmptyDownloadAd;
import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoinAdAdapter extends RecyclerView.Adapter<CoinAdAdapter.CoinAdViewHolder> {
    private static final int PAGE_SIZE = 5;
    /**
     * This is the caller's list itself, not a copy, so padding and sorting change it in place.
     */
    private List<ToDownloadAdNew> ads;
    private int currentPage = 0; // 0 ~ n
    private LayoutInflater inflater;
    OnCoinAdClickListener clickListener;

    public CoinAdAdapter(List<ToDownloadAdNew> adsList, Context context) {
        this.ads = adsList;
        if (adsList == null) {
            throw new NullPointerException("AD LIST CAN NOT BE NULL IN ADAPTER");
        }
        // Pads only when the list spans more than one page and the last page is partial. For
        // example, 7 ads give left = 2, so 3 placeholders bring the size to 10; 3 ads or exactly
        // 10 ads get none.
        int left = ads.size() % PAGE_SIZE;
        if (ads.size() % PAGE_SIZE != 0 && ads.size() > PAGE_SIZE) {
            for (int i = 0; i < (PAGE_SIZE - left); ++i) {
                ads.add(new EmptyDownloadAd(null));
            }
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void sortAds() {
        Collections.sort(ads, new CoinAdStateComparator(this));
    }

    /**
     * Page count is size / 5, which padding makes exact, and the page wraps back to the first.
     * With 15 items the page goes 0, 1, 2, 0; with fewer than five it stays 0 and nothing is
     * redrawn.
     */
    public int nextPage() {
        if (ads.size() / PAGE_SIZE == 0) {
            return currentPage;
        }
        currentPage = (currentPage + 1) % (ads.size() / PAGE_SIZE);
        notifyDataSetChanged();
        return currentPage;
    }

    @Override
    public int getItemCount() {
        // At most one page of rows: 3 ads give 3 rows, and any larger list gives 5.
        return ads.size() <= PAGE_SIZE ? ads.size() : PAGE_SIZE;
    }

    @Override
    public void onBindViewHolder(@NonNull CoinAdViewHolder holder, int position) {
        // position is the row within the page, so row 3 on page 2 reads index 13.
        ToDownloadAdNew ad = ads.get(currentPage * PAGE_SIZE + position);
        holder.bind(ad);
        if (ad.getAdEntity() == null) { //空item不可点击
            holder.itemView.setOnClickListener(null);
        } else {
            // A new listener on each bind captures this row's position and ad, so a recycled
            // holder never keeps the previous target.
            holder.itemView.setOnClickListener(new CoinAdClickListener(this, position, ad));
        }
    }

    @NonNull
    @Override
    public CoinAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.to_coin_ad_item, parent, false);
        return new CoinAdViewHolder(view);
    }

    public interface OnCoinAdClickListener {
        void onItemClick(int position, ToDownloadAdNew ad);
    }

    /**
     * Returns the first item of the current page, which may be a placeholder. It returns null when
     * the list has no item at that index, as with an empty list.
     */
    public ToDownloadAdNew getCurrentAd() {
        if (ads.size() > currentPage * PAGE_SIZE) {
            return ads.get(currentPage * PAGE_SIZE);
        }
        return null;
    }

    public void setClickListener(OnCoinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class CoinAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds all six child views so bind can hide or show them together.
         */
        List<View> itemViews = new ArrayList<>();
        ImageView iconView;
        ImageView coinIconView;
        TextView titleView;
        TextView subtitleView;
        TextView coinTextView;
        TextView actionView;

        CoinAdViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_ad_icon);
            itemViews.add(iconView);
            coinIconView = itemView.findViewById(R.id.iv_ad_coin);
            itemViews.add(coinIconView);
            titleView = itemView.findViewById(R.id.tv_ad_title);
            itemViews.add(titleView);
            subtitleView = itemView.findViewById(R.id.tv_ad_subtitle);
            itemViews.add(subtitleView);
            coinTextView = itemView.findViewById(R.id.tv_ad_coin);
            itemViews.add(coinTextView);
            actionView = itemView.findViewById(R.id.tv_ad_action);
            itemViews.add(actionView);
        }

        void bind(ToDownloadAdNew ad) {
            for (View itemView : itemViews) {
                // INVISIBLE rather than GONE keeps a placeholder row the same height as a real
                // one.
                itemView.setVisibility(ad.getAdEntity() == null ? View.INVISIBLE : View.VISIBLE);
            }

            // BIND VIEWS
            actionView.setActivated(ad.getAdState() == AdState.AD_STATE_ACTIVATED);
            // The coin reward shows only for ads that are neither activated nor placeholders.
            coinIconView.setVisibility(ad.getAdState() == AdState.AD_STATE_ACTIVATED
                    || ad.getAdState() == AdState.AD_STATE_EMPTY ? View.GONE : View.VISIBLE);
            coinTextView.setVisibility(ad.getAdState() == AdState.AD_STATE_ACTIVATED
                    || ad.getAdState() == AdState.AD_STATE_EMPTY ? View.GONE : View.VISIBLE);
            actionView.setText(ad.getAdState() == AdState.AD_STATE_ACTIVATED ?
                    itemView.getContext().getText(R.string.to_coin_download_action_activated) :
                    itemView.getContext().getText(R.string.to_coin_download_action));
            coinTextView.setText("+" + ad.getCoinCount());

            // 图标
            if (ToSdkAd.sCoinIconRes > 0) {
                coinIconView.setImageResource(ToSdkAd.sCoinIconRes);
            }

            if (ad.getAdEntity() != null) { //app ad
                // Clearing first stops a recycled holder from showing the previous ad's icon while
                // the new one loads.
                iconView.setImageBitmap(null);
                new ImageLoader().load(iconView, ad.getIconUrl());
                titleView.setText(ad.getSubTitle());
                subtitleView.setText(ad.getTitle());
            }

            // 绑定广告展示用户行为
            if (ad.getAdState() != AdState.AD_STATE_EMPTY) {
                if (ad.getAdTask() != null) {
                    if (ad.displayAd(ad.getAdEntity())) {
                        StatHelper.dotAdEvent("9000000001", String.valueOf(ToSdkAd.TO_COIN_DOWNLOAD_AD_NEW), ad.getAdEntity());
                        DownloadAdManager adManager = DownloadAdManager.getInstance();
                        adManager.onAdDisplayed(ad);
                    }
                }
            }
        }
    }
}
