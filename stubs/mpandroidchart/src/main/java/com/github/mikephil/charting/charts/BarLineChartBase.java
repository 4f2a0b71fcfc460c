/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart plotted over x indexes and the data's own value range, which always takes in 0, the
 * base of the filled areas and of the bars. The axes are kept but not drawn.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    /** The plot area and scale, set before each drawData call. */
    protected float mLeft, mTop, mWidth, mHeight, mYMin, mYMax;
    protected int mXCount;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        mLeft = getPaddingLeft();
        mTop = getPaddingTop();
        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mYMin = 0;
        mYMax = 0;
        mXCount = mData.getXVals().size();
        for (IDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                if (!Float.isNaN(e.getVal())) {
                    mYMin = Math.min(mYMin, e.getVal());
                    mYMax = Math.max(mYMax, e.getVal());
                }
                mXCount = Math.max(mXCount, e.getXIndex() + 1);
            }
        }
        if (mYMax == mYMin) {
            mYMax = mYMin + 1;
        }
        drawData(canvas);
    }

    /** Draws the data sets over the plot area. */
    protected abstract void drawData(Canvas canvas);

    /** The vertical position of a value. */
    protected float toY(float val) {
        return mTop + (mYMax - val) / (mYMax - mYMin) * mHeight;
    }

    // No touch, zoom, grid or value text in this stand-in.

    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void centerViewToAnimated(float xIndex, float yValue, YAxis.AxisDependency axis, long duration) {
    }
}
