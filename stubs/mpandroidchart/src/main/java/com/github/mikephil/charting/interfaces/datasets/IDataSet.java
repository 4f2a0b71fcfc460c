/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What the charts read of any data set to draw it and to compute the legend. */
public interface IDataSet {
    List<? extends Entry> getYVals();

    List<Integer> getColors();

    /** The colour of the entry at index, wrapping around the colours. */
    int getColor(int index);

    String getLabel();
}
