/*
 * Runs one simulation per test with 30 days and 3 operators, then walks the graph screens that
 * follow the result screen: area, bar, pie and the report list. Each chart, colour legend and row
 * label is checked against the figures that calc holds, so the screens must show that same run.
 * Every screen change goes through click, which presses a view, drains the main looper, checks the
 * class of the started activity and builds it from the started intent. The back and next buttons
 * are checked on each screen, along with whether the screen finishes.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.model.PredefinedData;
import jp.com.elnovel.meyoshigr.model.structure.ResultSimPaymentInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The graph cycle area -> bar -> pie -> report list after a simulation. */
@RunWith(RobolectricTestRunner.class)
public class GraphActivitiesTest {
    /**
     * Days per operator; the payment list is laid out operator by operator in blocks of this size.
     */
    private static final int DAYS = 30;
    /**
     * Number of operators, so the area chart must have this many line sets and legend rows.
     */
    private static final int OPERATORS = 3;

    /**
     * The run made in simulate, whose lists are the expected values for every chart.
     */
    private DataCalculating calc;

    @Before
    public void simulate() throws Exception {
        // The day and operator counts are set before calculator runs, so every list it builds has
        // 30 × 3 operator-days.
        SpecValues specs = TestSpecs.load("hoshizora.ksu");
        specs.getBasic().setKadouDay(DAYS);
        specs.getBasic().setKadouHuman(OPERATORS);
        // As CalculatorDataActivity's worker does.
        calc = ((PachinkoApplication) RuntimeEnvironment.getApplication()).newInstanceDataCalculating();
        // The progress callback is a no-op; the tests read calc's results only after this returns.
        calc.calculator(specs, (current, max) -> { });
    }

    /** Clicks the view and builds the activity that it started, checking its class. */
    private static <T extends Activity> T click(Activity from, int id, Class<T> expected) {
        // Idling the main looper lets any work posted by the click run before the started intent
        // is read.
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the click started nothing this is null, and the next line fails the test with an
        // exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the intent, so its
        // extras reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static AreaGraphActivity openArea() {
        // Built with no intent; its graph button is the way into the area graph.
        Activity result = Robolectric.buildActivity(SimulatorResultActivity.class).setup().get();
        return click(result, R.id.btn_graph, AreaGraphActivity.class);
    }

    private static int colorOf(View row) {
        // The colorView background must be a ColorDrawable, or this cast fails the test.
        return ((ColorDrawable) row.findViewById(R.id.colorView).getBackground()).getColor();
    }

    private static String nameOf(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void areaGraphShowsOneFilledLinePerOperatorAndNumberedColours() {
        AreaGraphActivity area = openArea();

        // One line set per operator, in operator order.
        List<ILineDataSet> sets = ((LineChart) area.findViewById(R.id.chart1)).getData().getDataSets();
        assertEquals(OPERATORS, sets.size());
        List<ResultSimPaymentInfo> payments = calc.getSimPaymentResult();
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < OPERATORS; i++) {
            ILineDataSet set = sets.get(i);
            assertTrue(set.isDrawFilledEnabled());
            // The fill uses the line colour, so the legend can be matched with getColor(0) alone.
            assertEquals(set.getColor(0), set.getFillColor());
            colours.add(set.getColor(0));
            assertEquals(DAYS, set.getYVals().size());
            for (int j = 0; j < DAYS; j++) {
                Entry e = set.getYVals().get(j);
                assertEquals(j, e.getXIndex());
                // Operator i, day j sits at index i * DAYS + j; operator 1, day 0 is index 30. The
                // delta is 0 because the chart holds the float cast of the same value.
                assertEquals((float) payments.get(i * DAYS + j).getPaymentPerPlayer(), e.getVal(), 0f);
            }
        }
        // Three distinct colours in the set means no two operators share one.
        assertEquals(OPERATORS, colours.size());

        RecyclerView grid = (RecyclerView) area.findViewById(R.id.rvData);
        // A RecyclerView creates its rows only once it is measured and laid out; AT_MOST lets the
        // height wrap its rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(OPERATORS, grid.getChildCount());
        for (int i = 0; i < OPERATORS; i++) {
            View row = grid.getChildAt(i);
            // Legend rows are numbered from 1: the first operator is "1".
            assertEquals(String.valueOf(i + 1), nameOf(row));
            assertEquals(sets.get(i).getColor(0), colorOf(row));
        }

        // Back on the area graph goes forward to the report list, not to the result screen, and
        // the area graph finishes.
        click(area, R.id.imv_back, ReportListActivity.class);
        assertTrue(area.isFinishing());
    }

    @Test
    public void barGraphShowsEveryBalanceRangeAndItsShareInPercent() {
        BarGraphActivity bar = click(openArea(), R.id.imv_next, BarGraphActivity.class);

        // One count per range, in the order of the bar entries and table rows.
        int[] counts = calc.getSyusiDistributionList();
        // A double total makes the percentage below a floating division instead of an integer one.
        double total = 0;
        for (int c : counts) {
            total += c;
        }
        // 30 days × 3 operators = 90, so each operator-day falls in exactly one range.
        assertEquals(DAYS * OPERATORS, total, 0);

        IBarDataSet set = ((BarChart) bar.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        assertEquals(counts.length, set.getYVals().size());
        float sum = 0;
        for (int i = 0; i < counts.length; i++) {
            float share = set.getYVals().get(i).getVal();
            // Each bar is its count's share in percent; 9 of 90 gives 10.0.
            assertEquals(counts[i] * 100 / total, share, 1e-4);
            sum += share;
        }
        // All shares together make 100, within float rounding.
        assertEquals(100f, sum, 1e-3);

        // Row names come from PredefinedData.getRevenues in the same order as the counts.
        String[] names = new PredefinedData().getRevenues();
        TableLayout table = (TableLayout) bar.findViewById(R.id.table);
        assertEquals(counts.length, table.getChildCount());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < counts.length; i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            assertEquals(names[i], nameOf(row));
            assertEquals(set.getColor(i), colorOf(row));
            colours.add(colorOf(row));
        }
        // Distinct colours in every row keep the ranges apart in the legend.
        assertEquals(counts.length, colours.size());

        // Back and next are both pressed on the same bar activity; click checks the next started
        // intent each time.
        click(bar, R.id.imv_back, AreaGraphActivity.class);
        assertTrue(bar.isFinishing());
        click(bar, R.id.imv_next, PieGraphActivity.class);
    }

    @Test
    public void pieGraphShowsOneRowPerStreakRange() {
        BarGraphActivity bar = click(openArea(), R.id.imv_next, BarGraphActivity.class);
        PieGraphActivity pie = click(bar, R.id.imv_next, PieGraphActivity.class);

        int[] counts = calc.getRentyanDistributionList();
        int sum = 0;
        for (int c : counts) {
            sum += c;
        }
        // A zero sum would make the threshold below zero and drop nothing, so the run must have
        // counts.
        assertTrue(sum > 0);

        IDataSet set = ((PieChart) pie.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        List<? extends Entry> slices = set.getYVals();
        assertEquals(counts.length, slices.size());
        for (int i = 0; i < counts.length; i++) {
            // slices under 0.5% of all streaks are drawn as 0
            float expected = counts[i] >= 0.005 * sum ? counts[i] : 0f;
            assertEquals(expected, slices.get(i).getVal(), 0f);
        }

        // Row labels come from PredefinedData.getRentyanLabels in count order.
        String[] labels = new PredefinedData().getRentyanLabels();
        TableLayout table = (TableLayout) pie.findViewById(R.id.table);
        assertEquals(counts.length, table.getChildCount());
        for (int i = 0; i < counts.length; i++) {
            View row = table.getChildAt(i);
            assertEquals(labels[i], nameOf(row));
            assertEquals(set.getColor(i), colorOf(row));
        }

        click(pie, R.id.imv_back, BarGraphActivity.class);
        assertTrue(pie.isFinishing());
        // Next on the pie graph leads to the report list, closing the cycle.
        click(pie, R.id.imv_next, ReportListActivity.class);
    }
}
