package jp.com.elnovel.meyoshigr.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class XValueFormatter implements ValueFormatter {
    private final DecimalFormat mFormat;

    public XValueFormatter() {
        // The pie shows percentages: one decimal and a percent sign, e.g. 12.34f becomes "12.3%".
        mFormat = new DecimalFormat("##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + "%";
    }
}
