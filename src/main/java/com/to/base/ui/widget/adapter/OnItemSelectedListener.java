/*
 * Receives the adapter position and item of a clicked row.
 */
package com.to.base.ui.widget.adapter;

public interface OnItemSelectedListener<T> {
    void onItemSelected(int index, T item);
}
