/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** The x values (labels) and the data sets of a chart, kept as they are given. */
public abstract class ChartData<S extends IDataSet> {
    private List<String> mXVals;
    private final List<S> mDataSets;

    protected ChartData(List<String> xVals, List<S> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public void setXVals(List<String> xVals) {
        mXVals = xVals;
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    public S getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** Nothing is cached from the data, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }

    // Value text is not drawn by this stand-in.

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
