/*
 * Formats chart Y-axis labels with digit grouping and exactly one decimal, so 1234.5f gives
 * "1,234.5"; the axis argument is ignored and one DecimalFormat is reused.
 */
package jp.com.elnovel.meyoshigr.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YValueFormatter implements YAxisValueFormatter {
    private final DecimalFormat mFormat;

    public YValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, YAxis aYAxis) {
        return mFormat.format(value);
    }
}
