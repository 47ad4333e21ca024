// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.AxisBase), which is served
// only by JitPack. Used only as the axis parameter type of IAxisValueFormatter.
package com.github.mikephil.charting.components;

public class AxisBase {
}
