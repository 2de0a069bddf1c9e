// Stand-in for the chart library (MPAndroidChart), written for this app; not the real library.
package com.github.mikephil.charting.utils;

/** Color helpers and a small predefined palette. */
public class ColorTemplate {

    /** Parses "#rrggbb" (or "rrggbb") into an opaque ARGB color int. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return 0xFF000000 | (color & 0x00FFFFFF);
    }

    /** A few flat material-style colors: green, yellow, red, blue. */
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };
}
