// Stand-in for the chart library (MPAndroidChart), written for this app; not the real library.
package com.github.mikephil.charting.components;

/**
 * The chart's description. This stand-in carries only the shared settings (the app just turns it
 * off), so there is no text to draw.
 */
public class Description extends ComponentBase {
}
