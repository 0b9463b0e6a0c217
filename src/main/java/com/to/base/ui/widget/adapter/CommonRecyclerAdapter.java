/*
 * Base RecyclerView adapter for a single item layout. It inflates layoutId for every view holder,
 * and after the parent wires the click listener, it hands each item to the subclass's convert.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends SelectableAdapter<T> {

    private final Context context;
    private final int layoutId;

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> list) {
        super(list);
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Calls super first, so the click is bound before convert runs.
        convert(holder, list.get(position), position);
    }
}
