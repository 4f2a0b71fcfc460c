/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.formatter;

/** Formats a drawn value; this stand-in draws no value text. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
