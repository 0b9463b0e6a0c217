/*
 * LinearLayout whose direct children act as tabs. setupViewPager makes each child's click switch
 * the pager to that child's index and then notify the listener.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Optional; it may be set before or after setupViewPager, because each click reads it at click
     * time.
     */
    private OnTabClickListener listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setupViewPager(final ViewPager viewPager) {
        // Wires only the children present at call time; children added later get no click
        // listener.
        for (int i = 0; i < getChildCount(); i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    if (listener != null) {
                        listener.onTabClick(index);
                    }
                }
            });
        }
    }
}
