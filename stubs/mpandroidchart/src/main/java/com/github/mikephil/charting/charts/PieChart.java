/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** One slice per positive entry, sized by its share of the total, in the entry's colour. */
public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = false;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** The hole is kept as a setting only; this stand-in draws full slices. */
    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.FILL);
        for (PieDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            float total = 0;
            for (Entry e : entries) {
                if (e.getVal() > 0) {
                    total += e.getVal();
                }
            }
            float angle = 0;
            for (int i = 0; i < entries.size() && total > 0; i++) {
                if (entries.get(i).getVal() > 0) {
                    float sweep = entries.get(i).getVal() / total * 360f;
                    mPaint.setColor(set.getColor(i));
                    canvas.drawArc(oval, angle, sweep, true, mPaint);
                    angle += sweep;
                }
            }
        }
    }

    // Percent text, offsets, center text, rotation and highlights are not drawn by this stand-in.

    public void setUsePercentValues(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void highlightValues(Highlight[] highs) {
    }
}
