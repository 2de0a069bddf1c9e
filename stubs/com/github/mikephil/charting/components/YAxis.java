// Stand-in for the chart library (MPAndroidChart), written for this app; not the real library.
package com.github.mikephil.charting.components;

/** The y axis; on a RadarChart it sets the value range of the web. */
public class YAxis extends AxisBase {
}
