/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** One bar per entry from 0 to its value, in the entry's colour, one slot per x index. */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float slot = mWidth / Math.max(1, mXCount);
        float base = toY(0f);
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            float half = slot * (1f - set.getBarSpacePercent() / 100f) / 2f;
            List<? extends Entry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (Float.isNaN(e.getVal())) {
                    continue;
                }
                float center = mLeft + (e.getXIndex() + 0.5f) * slot;
                float y = toY(e.getVal());
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(center - half, Math.min(y, base), center + half, Math.max(y, base), mPaint);
            }
        }
    }

    // Shadows and value text are not drawn by this stand-in.

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }
}
