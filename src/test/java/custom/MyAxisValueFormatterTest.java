/*
 * Checks the chart axis label format under a US default locale, restored in finally so other tests
 * keep theirs. For example, 1234.56 becomes "1,234.6 $", grouped and rounded to one decimal, and
 * zero still shows one decimal.
 */
package custom;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAxisValueFormatterTest {

    @Test
    public void axisValueHasGroupedThousandsOneDecimalAndDollar() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            MyAxisValueFormatter formatter = new MyAxisValueFormatter();
            assertEquals("1,234.6 $", formatter.getFormattedValue(1234.56f, null));
            assertEquals("0.0 $", formatter.getFormattedValue(0f, null));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
