/*
 * Stand-in for the MPAndroidChart 2.x chart library (a renderer): a plain stand-in written from
 * this project's calls only, not the real library.
 */
package com.github.mikephil.charting.highlight;

/** A selected value. This stand-in has no touch or highlight, so it carries nothing. */
public class Highlight {
}
