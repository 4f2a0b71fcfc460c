/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Each data set as a line in its colour, over its filled area when drawFilled is set. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float step = mWidth / Math.max(1, mXCount - 1);
        float base = toY(0f);
        for (ILineDataSet set : mData.getDataSets()) {
            List<? extends Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = mLeft + entries.get(i).getXIndex() * step;
                float y = toY(entries.get(i).getVal());
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path area = new Path(line);
                area.lineTo(mLeft + entries.get(entries.size() - 1).getXIndex() * step, base);
                area.lineTo(mLeft + entries.get(0).getXIndex() * step, base);
                area.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(area, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is a fixed 3 pixels in this stub, unlike MPAndroidChart, which takes the
            // data set's own line width.
            mPaint.setStrokeWidth(3f);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
        }
    }
}
