/*
 * Drives the SIMULATOR flow: the settings button starts CalculatorDataActivity, whose worker
 * thread runs the calculation, posts progress to a dialog on the main thread, then starts
 * SimulatorResultActivity and finishes. A run is slow, so the first test that completes one keeps
 * the application's DataCalculating in the static sShared. Later tests put it into their own
 * application by reflection instead of running again. The remaining tests check the alerts for an
 * invalid spec, the result screen's labels, table and folding panels, and the per-day report list
 * with its back and next buttons.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.model.structure.ResultSimPaymentInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SIMULATOR -> progress -> result screen -> per-day report list. */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {
    /** The run of the first test that needs one, shared by the others. */
    private static DataCalculating sShared;

    /**
     * 30 days × 2 operators give the 60 operator-days counted by the progress bar and the report
     * list.
     */
    private static SpecValues loadSpec() throws Exception {
        // Its attacker 2 is 0, which no payout row uses.
        SpecValues specs = TestSpecs.load("hoshizora.ksu");
        specs.getBasic().setKadouDay(30);
        specs.getBasic().setKadouHuman(2);
        return specs;
    }

    private static PachinkoApplication app() {
        return (PachinkoApplication) RuntimeEnvironment.getApplication();
    }

    /** SIMULATOR on the settings screen, as a user presses it; returns the started calculator. */
    private static CalculatorDataActivity pressSimulator() throws Exception {
        // The spec must be loaded before the settings screen is built; the returned object is not
        // needed here.
        loadSpec();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.bt_simulator).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(CalculatorDataActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CalculatorDataActivity.class, intent).setup().get();
    }

    /** Waits for the calculator's worker thread to start the result screen and finish. */
    private static Intent awaitResult(Activity calc) throws InterruptedException {
        // Polls for up to 2000 × 10 ms = 20 s with real sleeps, since the worker runs on its own
        // thread.
        for (int i = 0; i < 2000 && !calc.isFinishing(); i++) {
            Thread.sleep(10);
        }
        // Nothing started within the wait means the worker never reached the result screen.
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertNotNull("the worker did not finish", next);
        return next;
    }

    /** Puts the shared run into this test's application, running it through the app if needed. */
    private static DataCalculating shared() throws Exception {
        // Only the first call runs the whole flow; later calls reuse the kept run.
        if (sShared == null) {
            awaitResult(pressSimulator());
            sShared = app().getDataCalculating();
        }
        // Robolectric gives each test a new application, so the kept run is written into this
        // test's application.
        ReflectionHelpers.setField(app(), "mDataCalculating", sShared);
        return sShared;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void simulatorShowsProgressThenOpensResult() throws Exception {
        CalculatorDataActivity calc = pressSimulator();
        Intent next = awaitResult(calc);
        assertEquals(SimulatorResultActivity.class.getName(), next.getComponent().getClassName());
        DataCalculating dc = app().getDataCalculating();
        // One entry per operator-day: 30 × 2 = 60.
        assertEquals(60, dc.getSimPaymentResult().size());
        // Kept for the later tests, which then skip their own run.
        sShared = dc;

        // The worker posts its updates to the main thread: the dialog shows them, then closes
        // at 100% with no time left.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogBase);
        assertEquals(calc.getString(R.string.percent, 100), text(dialog, R.id.synchronize_percent));
        assertEquals(calc.getString(R.string.remaining3, 0), text(dialog, R.id.synchronize_summary));
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        // Max and progress both count operator-days, so a complete run is 60 of 60.
        assertEquals(60, bar.getMax());
        assertEquals(60, bar.getProgress());
        // The dialog has closed at 100%, though its views still hold the final values.
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Zero active days, or a payout row on an attacker of 0: an alert whose OK leaves. */
    @Test
    public void calculatorRefusesZeroDaysAndZeroAttacker() throws Exception {
        SpecValues specs = loadSpec();
        // Zero days makes the calculator show the index_outside_the_bounds alert.
        specs.getBasic().setKadouDay(0);
        assertAlert(R.string.index_outside_the_bounds);

        // Days go back to 30, so only the zero Ataka1 applies, which a payout row uses, giving
        // error_divide_by_zero.
        specs.getBasic().setKadouDay(30);
        specs.getBasic().setAtaka1(0);
        assertAlert(R.string.error_divide_by_zero);
    }

    private static void assertAlert(int title) {
        // Built with no intent; the alert is already showing once setup returns.
        CalculatorDataActivity calc = Robolectric.buildActivity(CalculatorDataActivity.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        TextView titleView = (TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(calc.getString(title), titleView.getText().toString());
        // The calculator stays open until OK is pressed, then finishes without starting any
        // screen.
        assertFalse(calc.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calc.isFinishing());
        assertEquals(null, shadowOf(calc).getNextStartedActivity());
    }

    @Test
    public void resultScreenShowsTotalsLabelsTableAndFoldingPanels() throws Exception {
        DataCalculating dc = shared();
        SimulatorResultActivity a = Robolectric.buildActivity(SimulatorResultActivity.class).setup().get();

        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar_top);
        // The subtitle is the first string, the run's turn total, then the second string.
        assertEquals(a.getString(R.string.result_toolbar_subtitle1) + dc.getTurnTotal()
                + a.getString(R.string.result_toolbar_subtitle2), toolbar.getSubtitle().toString());
        // Items 0 to 7 fill six labels: the jikan and jitant labels take two items each, the
        // others one.
        List<String> reg = dc.getRegisterResult();
        assertEquals(a.getString(R.string.lable_tujyou, reg.get(0)), text(a, R.id.tv_tujyou));
        assertEquals(a.getString(R.string.lable_jikan, reg.get(1), reg.get(2)), text(a, R.id.tv_jikan));
        assertEquals(a.getString(R.string.lable_jitant, reg.get(3), reg.get(4)), text(a, R.id.tv_jitant));
        assertEquals(a.getString(R.string.lable_jikan1, reg.get(5)), text(a, R.id.tv_jikan1));
        assertEquals(a.getString(R.string.lable_jikan2, reg.get(6)), text(a, R.id.tv_jikan2));
        assertEquals(a.getString(R.string.lable_jikan3, reg.get(7)), text(a, R.id.tv_jikan3));

        TableLayout table = (TableLayout) a.findViewById(R.id.table);
        // One table row per result entry; more than 10 rows rules out a near-empty table.
        assertEquals(dc.getResultSimList().size(), table.getChildCount());
        assertTrue(table.getChildCount() > 10);
        TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
        assertEquals(dc.getResultSimList().get(table.getChildCount() - 1).getValue(),
                ((TextView) last.findViewById(R.id.value)).getText().toString());

        View panel1 = a.findViewById(R.id.layout_panel_01);
        View panel2 = a.findViewById(R.id.layout_panel_02);
        // The header folds its panel and clears the arrow's selection; a second click unfolds it.
        a.findViewById(R.id.tv_panel_01).performClick();
        assertEquals(View.GONE, panel1.getVisibility());
        assertFalse(a.findViewById(R.id.imv_panel_01).isSelected());
        a.findViewById(R.id.tv_panel_01).performClick();
        assertEquals(View.VISIBLE, panel1.getVisibility());
        // Either column header folds the second panel, and the other unfolds it.
        a.findViewById(R.id.tv_panel_column01).performClick();
        assertEquals(View.GONE, panel2.getVisibility());
        assertEquals(View.VISIBLE, panel1.getVisibility());
        a.findViewById(R.id.tv_panel_column02).performClick();
        assertEquals(View.VISIBLE, panel2.getVisibility());
        assertTrue(a.findViewById(R.id.imv_panel_02).isSelected());
    }

    @Test
    public void listShowsOneRowPerDayAndLeadsToTheGraphs() throws Exception {
        // Called first so that the application holds the run before the result screen is built.
        List<ResultSimPaymentInfo> days = shared().getSimPaymentResult();
        SimulatorResultActivity result = Robolectric.buildActivity(SimulatorResultActivity.class).setup().get();
        result.findViewById(R.id.btn_list).performClick();
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), intent.getComponent().getClassName());
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();

        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rvReport);
        // One row per operator-day, 60 in all.
        assertEquals(60, rv.getAdapter().getItemCount());
        // Rows exist only after measure and layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // The second row shows day "2" and a running total: day 1's payment plus day 2's.
        View row = rv.getChildAt(1);
        ResultSimPaymentInfo day2 = days.get(1);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_day)).getText().toString());
        assertEquals(Utils.convertToStringAroundNumber(day2.getPaymentDay()),
                ((TextView) row.findViewById(R.id.tv_payment_day)).getText().toString());
        assertEquals(Utils.convertToStringAroundNumber(day2.getInvestPerDay()),
                ((TextView) row.findViewById(R.id.tv_invest_day)).getText().toString());
        assertEquals(Utils.convertToStringAroundNumber(days.get(0).getPaymentDay() + day2.getPaymentDay()),
                ((TextView) row.findViewById(R.id.tv_payment_total)).getText().toString());

        // Back from the list opens the pie graph and finishes the list; next opens the area graph.
        list.findViewById(R.id.imv_back).performClick();
        assertEquals(PieGraphActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
        list.findViewById(R.id.imv_next).performClick();
        assertEquals(AreaGraphActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
