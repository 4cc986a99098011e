/**
 * Stand-in for MPAndroidChart 3.0.x's ViewPortHandler: only a type for formatter signatures; it
 * holds no view port because nothing is drawn.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
