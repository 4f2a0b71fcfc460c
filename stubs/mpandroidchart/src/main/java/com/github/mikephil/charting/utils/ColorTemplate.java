/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Palettes of this stand-in's own colours, all distinct from each other (29 in all). */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(220, 60, 60), Color.rgb(60, 140, 220), Color.rgb(90, 180, 75),
            Color.rgb(240, 170, 40), Color.rgb(150, 80, 190)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(250, 215, 40), Color.rgb(40, 190, 190), Color.rgb(230, 100, 170),
            Color.rgb(130, 90, 50), Color.rgb(120, 120, 120)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(170, 30, 30), Color.rgb(30, 70, 150), Color.rgb(30, 110, 50),
            Color.rgb(200, 110, 0), Color.rgb(90, 30, 120)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(255, 150, 140), Color.rgb(150, 200, 250), Color.rgb(170, 230, 140),
            Color.rgb(255, 210, 150), Color.rgb(200, 170, 230)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(180, 180, 60), Color.rgb(0, 150, 130), Color.rgb(190, 0, 110),
            Color.rgb(100, 100, 200), Color.rgb(210, 180, 140)
    };
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(40, 40, 40), Color.rgb(0, 200, 255), Color.rgb(255, 90, 0),
            Color.rgb(120, 190, 0)
    };

    public static int getHoloBlue() {
        return Color.rgb(50, 160, 220);
    }
}
