/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that keeps the data it is given, computes its legend from that data and draws the data
 * plainly in the data sets' colours, with no text, animation, touch or highlight.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T mData;
    private final Legend mLegend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Recomputes the legend from the data and redraws. A data set with several colours gives one
     * colour per entry, labelled with the entry's x value (bars, pie slices); a data set with one
     * colour gives that colour and the set's own label (lines).
     */
    public void notifyDataSetChanged() {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (mData != null) {
            List<String> xVals = mData.getXVals();
            for (IDataSet set : mData.getDataSets()) {
                if (set.getColors().size() > 1) {
                    List<? extends Entry> entries = set.getYVals();
                    for (int i = 0; i < entries.size(); i++) {
                        int x = entries.get(i).getXIndex();
                        colors.add(set.getColor(i));
                        labels.add(x < xVals.size() ? xVals.get(x) : null);
                    }
                } else {
                    colors.add(set.getColor(0));
                    labels.add(set.getLabel());
                }
            }
        }
        mLegend.setEntries(colors, labels);
        invalidate();
    }

    // No touch, description text or animation in this stand-in.

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setDescription(String description) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateY(int durationMillis, Easing.EasingOption option) {
    }
}
