// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.IAxisValueFormatter), which
// is served only by JitPack. Only what custom.MyAxisValueFormatter implements.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** The label shown for value on the given axis. */
    String getFormattedValue(float value, AxisBase axis);
}
