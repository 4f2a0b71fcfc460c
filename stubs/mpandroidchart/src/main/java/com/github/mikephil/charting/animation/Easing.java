/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.animation;

/** Animations are not played by this stand-in; the option is only accepted. */
public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
