/*
 * Builds a horizontal row of TextView tabs from a list of tab entities and draws a bar beneath the
 * current one. setTabData replaces the children, and each click either reports a reselect or goes
 * through setCurrentTab. updateTabs recolours the texts and triggers a redraw, in which onDraw
 * places the bar between the current child's left and right edges. Padding, text size and equal
 * spacing are read only while setTabData builds the tabs, so they must be set before it; colours
 * take effect on the next updateTabs.
 */
package com.pelnefen.game.base.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;
import com.pelnefen.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of text tabs with a line under the current one. Sizes are in dp, text sizes in sp.
 */
public class CommonTabLayout extends LinearLayout {
    private final Paint mIndicatorPaint = new Paint();
    private OnTabSelectListener mListener;
    /**
     * Index of the selected child; it starts at 0 and is not checked against the tab count, and
     * onDraw simply draws nothing when no child has this index.
     */
    private int mCurrentTab;
    private float mTabPadding;
    private float mIndicatorHeight = 2;
    /**
     * Indicator insets in dp, ordered left, top, right, bottom as setIndicatorMargin stores them.
     */
    private final float[] mIndicatorMargin = new float[4];
    private boolean mTabSpaceEqual;
    private int mTextSelectColor = 0xFF333333;
    private int mTextUnselectColor = 0xFF999999;
    private float mTextSize = 14;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFFFF9500);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTabPadding(float padding) {
        mTabPadding = padding;
    }

    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        mIndicatorMargin[0] = left;
        mIndicatorMargin[1] = top;
        mIndicatorMargin[2] = right;
        mIndicatorMargin[3] = bottom;
    }

    public void setIconVisible(boolean visible) {
        // the tabs show text only
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
    }

    public void setIndicatorHeight(float height) {
        mIndicatorHeight = height;
    }

    public void setTabSpaceEqual(boolean equal) {
        mTabSpaceEqual = equal;
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
    }

    public void setTextsize(float sp) {
        mTextSize = sp;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            // The padding is stored in dp and converted here, so 10 becomes 30 px at density 3.
            int pad = (int) dp(mTabPadding);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current tab only calls onTabReselect; any other tab goes
                    // through setCurrentTab, which calls onTabSelect.
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                    }
                }
            });
            // With equal spacing each tab gets width 0 and weight 1, so the tabs split the row
            // evenly; otherwise each tab is as wide as its text plus padding.
            addView(tab, mTabSpaceEqual ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        updateTabs();
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == mCurrentTab);
            tab.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an out-of-range index, as before setTabData or after
        // setCurrentTab(5) with three tabs.
        View tab = getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float bottom = getHeight() - dp(mIndicatorMargin[3]);
        canvas.drawRect(tab.getLeft() + dp(mIndicatorMargin[0]), bottom - dp(mIndicatorHeight),
                tab.getRight() - dp(mIndicatorMargin[2]), bottom, mIndicatorPaint);
    }
}
