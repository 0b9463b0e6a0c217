/*
 * Adapter base that holds the item list and an optional selection listener and attaches a click
 * handler to each bound row.
 */
package com.to.base.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class SelectableAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected List<T> list;
    private OnItemSelectedListener<T> listener;

    public SelectableAdapter(List<T> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so a row moved since binding
                // reports its current index. NO_POSITION means the row is being removed or laid
                // out, and the click is ignored.
                int index = holder.getAdapterPosition();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(index, list.get(index));
                }
            }
        });
    }
}
