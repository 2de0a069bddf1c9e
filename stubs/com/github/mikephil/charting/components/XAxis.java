// Stand-in for the chart library (MPAndroidChart), written for this app; not the real library.
package com.github.mikephil.charting.components;

/** The x axis; on a RadarChart its labels name the spokes. */
public class XAxis extends AxisBase {
}
