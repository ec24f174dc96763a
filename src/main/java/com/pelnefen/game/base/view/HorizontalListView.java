/*
 * Lays out all of an adapter's views side by side in one horizontal LinearLayout inside a scroll
 * view.
 */
package com.pelnefen.game.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of an adapter's views that scrolls sideways.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(BaseAdapter adapter) {
        mRow.removeAllViews();
        // Every item view is built at once with no recycling, and the adapter is not observed, so
        // changed data needs another setAdapter call.
        for (int i = 0; i < adapter.getCount(); i++) {
            mRow.addView(adapter.getView(i, null, mRow));
        }
    }
}
