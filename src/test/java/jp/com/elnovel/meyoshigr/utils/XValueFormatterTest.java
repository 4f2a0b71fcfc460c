/*
 * Checks that XValueFormatter.getFormattedValue rounds a float to one decimal followed by %: 12.34
 * gives 12.3%, 0 gives 0.0%, and 99.96 rounds up to 100.0%.
 */
package jp.com.elnovel.meyoshigr.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The pie's slice values are percentages, shown with one decimal. */
@RunWith(RobolectricTestRunner.class)
public class XValueFormatterTest {
    @Test
    public void formatsAPercentWithOneDecimal() {
        XValueFormatter formatter = new XValueFormatter();
        assertEquals("12.3%", formatter.getFormattedValue(12.34f));
        assertEquals("0.0%", formatter.getFormattedValue(0f));
        assertEquals("100.0%", formatter.getFormattedValue(99.96f));
    }
}
