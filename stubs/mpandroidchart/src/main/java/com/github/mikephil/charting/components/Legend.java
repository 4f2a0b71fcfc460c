/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.components;

import java.util.List;

/**
 * The colours and labels computed from the chart's data when it is set. This stand-in never
 * draws the legend itself.
 */
public class Legend {
    private int[] mColors = new int[0];
    private String[] mLabels = new String[0];

    public void setEnabled(boolean enabled) {
    }

    public int[] getColors() {
        return mColors;
    }

    public String[] getLabels() {
        return mLabels;
    }

    /** Called by the chart with the entries it computed from its data. */
    public void setEntries(List<Integer> colors, List<String> labels) {
        mColors = new int[colors.size()];
        for (int i = 0; i < mColors.length; i++) {
            mColors[i] = colors.get(i);
        }
        mLabels = labels.toArray(new String[0]);
    }
}
