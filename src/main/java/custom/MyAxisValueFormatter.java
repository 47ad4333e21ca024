/*
 * Formats chart axis values as numbers with one decimal place, digit grouping and a trailing
 * dollar sign.
 */
package custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter
{

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // For example, 1234.56 becomes "1,234.6 $" with English locale symbols, and 0.04 becomes
        // "0.0 $" because the pattern keeps at least one integer digit.
        return mFormat.format(value) + " $";
    }
}
