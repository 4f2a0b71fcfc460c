/*
 * Checks that PredefinedData's label arrays have one entry per range of the distributions a new
 * DataCalculating returns: getRevenuesExpenditureLabels and getRevenues must match
 * getSyusiDistributionList in length, and getRentyanLabels must match getRentyanDistributionList.
 */
package jp.com.elnovel.meyoshigr.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.com.elnovel.meyoshigr.activity.DataCalculating;

import static org.junit.Assert.assertEquals;

/** The graphs label DataCalculating's distributions by index with these arrays. */
@RunWith(RobolectricTestRunner.class)
public class PredefinedDataTest {
    @Test
    public void labelsCoverEveryRangeOfTheDistributions() {
        PredefinedData labels = new PredefinedData();
        DataCalculating calc = new DataCalculating();

        int balanceRanges = calc.getSyusiDistributionList().length;
        assertEquals(balanceRanges, labels.getRevenuesExpenditureLabels().length);
        assertEquals(balanceRanges, labels.getRevenues().length);

        assertEquals(calc.getRentyanDistributionList().length, labels.getRentyanLabels().length);
    }
}
