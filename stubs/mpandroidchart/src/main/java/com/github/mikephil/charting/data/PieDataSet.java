/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** Pie slices, entry i in colour i. */
public class PieDataSet extends DataSet<Entry> {
    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    // Slice gaps and selection are not drawn by this stand-in.

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}
