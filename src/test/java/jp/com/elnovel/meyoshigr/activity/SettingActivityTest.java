/*
 * Edits the application's SpecValues through the four ViewPager tabs of a fresh SettingActivity. A
 * tab's fields are stored into specs when the pager leaves that tab, so each check of specs comes
 * after select has moved away, and returning to a tab shows the stored values. Other tests cover
 * the load dialog and its storage permission, the save menu and SIMULATOR button, and the
 * clamping, stepping and formatting rules of HNumberSpinnerView and TimeNumberPicker. select
 * settles a tab change, and click presses a view and drains the main looper.
 */
package jp.com.elnovel.meyoshigr.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;
import jp.com.elnovel.meyoshigr.view.TimeNumberPicker;

/** Editing the four setting tabs, and the spinner/picker rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity.
     */
    private final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    /**
     * The object the activity edits and stores into, read here to check what each tab saved.
     */
    private final SpecValues specs = ((PachinkoApplication) a.getApplication()).getSpecValues();

    @Test
    public void tabEditsAreSavedOnLeavingAndShownOnReturn() {
        // Read before the click, so the stored value can be expected as this plus one.
        double persons = spinner(R.id.spinner_num_person).getValue();
        click(spinner(R.id.spinner_num_person), R.id.increase);
        click(spinner(R.id.spinner_roll_rate), R.id.increase);
        click(a.findViewById(R.id.toggle_finish_condition));
        // Leaving tab 0 stores its three edits, which the asserts below rely on.
        select(1);
        assertEquals(persons + 1, specs.getBasic().getKadouHuman(), 0);
        assertEquals(21.2, specs.getBasic().getKatenRate(), 1e-9);
        assertTrue(specs.ismEndConsecutiveBigWinningTurnCheckBox());

        ((NumberPicker) a.findViewById(R.id.picker_time_hour_open).findViewById(R.id.numberPicker)).setValue(8);
        // The tab 1 edits are stored when select(3) leaves tab 1.
        click(spinner(R.id.spinner_time_per_random), R.id.increase);
        click(a.findViewById(R.id.toggle_clear_RAM));
        select(3);
        assertEquals(8, specs.getHoursStartWorking());
        assertEquals(3.1, specs.getTimePerOneTimeRotation(), 1e-9);
        assertTrue(specs.ismClearProbabiltyVariableOnRAMCheckBox());

        // The tab 2 edits are stored when select(0) leaves it.
        select(2);
        click(a.findViewById(R.id.rdo_dentyu));
        click(a.findViewById(R.id.toggle_bt_hide_setting));
        select(0);
        assertTrue(specs.isUseSelfRotationSpeedDenChyu());
        assertTrue(specs.ismHiddenPurposeCheckBox());
        // Back on tab 0, the fields are filled from specs; the rate is shown as text "21.2".
        assertEquals(persons + 1, spinner(R.id.spinner_num_person).getValue(), 0);
        assertEquals("21.2", ((EditText) spinner(R.id.spinner_roll_rate).findViewById(R.id.value)).getText().toString());
        assertTrue(checked(R.id.toggle_finish_condition));

        select(1);
        assertEquals(8, ((TimeNumberPicker) a.findViewById(R.id.picker_time_hour_open)).getValue());
        assertEquals(3.1, spinner(R.id.spinner_time_per_random).getValue(), 1e-9);
        assertTrue(checked(R.id.toggle_clear_RAM));
        select(2);
        assertTrue(checked(R.id.rdo_dentyu) && checked(R.id.toggle_bt_hide_setting));
    }

    @Test
    public void storedHideSettingIsShownAndKeptOnLeavingTheTab() {
        // Set in specs before tab 2 is shown: the toggle must show it, and leaving without
        // touching it must keep it.
        specs.setmHiddenPurposeCheckBox(true);
        select(2);
        assertTrue(checked(R.id.toggle_bt_hide_setting));
        select(0);
        assertTrue(specs.ismHiddenPurposeCheckBox());
    }

    @Test
    public void currentTabIsSavedOnSaveMenuAndOnSimulator() {
        // The spec has no name yet, so SIMULATOR only shows notice_have_no_device and starts
        // nothing.
        a.findViewById(R.id.bt_simulator).performClick();
        assertEquals(a.getString(R.string.notice_have_no_device), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Steps from 365 to 364; the second decrease below gives 363.
        click(spinner(R.id.spinner_num_active_day), R.id.decrease);
        ((Toolbar) a.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(R.id.setting_save, 0);
        // The save menu stores the current tab before starting SaveDataActivity, so 364 is in
        // specs.
        assertStarted(SaveDataActivity.class);
        assertEquals(364, specs.getBasic().getKadouDay());

        // With a name set, SIMULATOR stores the tab and starts the calculator.
        specs.getBasic().setName("model");
        click(spinner(R.id.spinner_num_active_day), R.id.decrease);
        a.findViewById(R.id.bt_simulator).performClick();
        assertStarted(CalculatorDataActivity.class);
        assertEquals(363, specs.getBasic().getKadouDay());
    }

    @Test
    public void loadedPayoutRowsAreListedAndRecalculatedOnAttackerChange() throws Exception {
        // The dialog opens before the spec is loaded, so the load button picks up the spec loaded
        // next.
        Dialog dialog = openLoadDialog();
        TestSpecs.load("fujin.ksu");
        // The database option closes the dialog and starts DeviceListActivity; an OK result with
        // no data sets the subtitle from the loaded spec's name.
        click(dialog.findViewById(R.id.loadDatabase));
        assertFalse(dialog.isShowing());
        shadowOf(a).receiveResult(assertStarted(DeviceListActivity.class), Activity.RESULT_OK, null);
        assertEquals(a.getString(R.string.setting_device) + "CR風神 Fujin MAX",
                ((Toolbar) a.findViewById(R.id.toolbar_top)).getSubtitle());

        // 16 rounds of 140.05 balls are 2240.8, shown rounded as the table is built and rebuilt.
        specs.getBasic().setAtaka1(140.05);
        // Three rows: the first and two payout rows.
        select(3);
        TableLayout table = a.findViewById(R.id.tableDetail);
        assertEquals(3, table.getChildCount());
        assertRow((TableRow) table.getChildAt(1), "16", "2241", "1");
        // The second payout row is 4 × 100 = 400 with Ataka2 at 100.
        assertRow((TableRow) table.getChildAt(2), "4", "400", "2");
        // One increase takes Ataka2 to 101, and the table is rebuilt: 4 × 101 = 404, while the
        // Ataka1 row stays 2241.
        click(spinner(R.id.spinner_attacker_02), R.id.increase);
        assertEquals(101, specs.getBasic().getAtaka2(), 0);
        assertRow((TableRow) table.getChildAt(1), "16", "2241", "1");
        assertRow((TableRow) table.getChildAt(2), "4", "404", "2");
    }

    @Test
    public void loadFileAsksForStorageAndOpensTheFileList() {
        // Loading from a file first asks for READ_EXTERNAL_STORAGE.
        click(openLoadDialog().findViewById(R.id.loadFile));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(read, asked.requestedPermissions);
        // Cleared so that the only started activity seen later is the one from the granted path.
        shadowOf(a).clearNextStartedActivities();
        // A denial shows notice_cannot_access_sdcard and starts nothing.
        a.onRequestPermissionsResult(asked.requestCode, read, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.notice_cannot_access_sdcard), ShadowToast.getTextOfLatestToast());

        // The shadow must hold the permission as well, so that later checks inside the activity
        // find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        a.onRequestPermissionsResult(asked.requestCode, read, new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarted(DeviceFileActivity.class);
        // With the permission held, a second load from file opens the list at once.
        click(openLoadDialog().findViewById(R.id.loadFile));
        assertStarted(DeviceFileActivity.class);
    }

    @Test
    public void spinnerClampsStepsAndFormatsAndPickerMapsLabels() {
        HNumberSpinnerView percent = spinner(R.id.spinner_ball_in_support_rate); // 0..100, at 100
        // At the maximum 100, increase leaves the value at 100.
        click(percent, R.id.increase);
        assertEquals(100, percent.getValue(), 0);
        // Below the minimum is clamped to 0.
        percent.setValue(-5);
        assertEquals(0, percent.getValue(), 0);
        EditText text = percent.findViewById(R.id.value);
        // Typed text is clamped only when focus leaves the field; moving focus to another spinner
        // makes 250 show as "100".
        text.setText("250");
        text.requestFocus();
        spinner(R.id.spinner_num_person).findViewById(R.id.value).requestFocus();
        assertEquals("100", text.getText().toString());
        HNumberSpinnerView exchange = spinner(R.id.spinner_exchange_rate); // 1..9999
        ((EditText) exchange.findViewById(R.id.value)).setText("x");
        // Text that is not a number reads as the minimum, 1.
        assertEquals(1, exchange.getValue(), 0);
        HNumberSpinnerView change = spinner(R.id.spinner_change_rate); // -999..999, step 0.1, #.##
        // Two steps of 0.1 down from 0 give -0.2, shown with no trailing zeros.
        click(change, R.id.decrease);
        click(change, R.id.decrease);
        assertEquals("-0.2", ((EditText) change.findViewById(R.id.value)).getText().toString());

        // The value 12 lies above max 10, and getValue then gives 5, the minimum.
        TimeNumberPicker picker = new TimeNumberPicker(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.min, "5").addAttribute(R.attr.max, "10").addAttribute(R.attr.value, "12").build());
        NumberPicker inner = picker.findViewById(R.id.numberPicker);
        assertEquals(5, picker.getValue());
        // The inner picker shows labels min to max, so its last label is "10".
        assertEquals("10", inner.getDisplayedValues()[inner.getMaxValue()]);
        picker.setValue(7);
        // The inner picker holds an offset from min: 7 - 5 = 2.
        assertEquals(2, inner.getValue());
        // setMin rebuilds the inner picker, so it is found again; labels now start at "6", and the
        // value stays 7.
        picker.setMin(6);
        inner = picker.findViewById(R.id.numberPicker);
        assertEquals("6", inner.getDisplayedValues()[0]);
        assertEquals(7, picker.getValue());
    }

    private Dialog openLoadDialog() {
        a.findViewById(R.id.bt_open_database).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both load options must be visible, since the tests click either one.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadFile).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadDatabase).getVisibility());
        return dialog;
    }

    /**
     * Returns the intent so that receiveResult can answer it.
     */
    private Intent assertStarted(Class<?> type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A tab change scrolls the pager smoothly; four rounds of one second on the looper, each
     * followed by computeScroll, let the scroll and its page callbacks finish.
     */
    private void select(int tab) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
        ViewPager pager = a.findViewById(R.id.viewpager);
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll();
        }
        // Fails if the pager never reached the tab, which would leave the previous tab unstored.
        assertEquals(tab, pager.getCurrentItem());
    }

    private HNumberSpinnerView spinner(int id) {
        return a.findViewById(id);
    }

    private boolean checked(int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private static void click(View view, int childId) {
        click(view.findViewById(childId));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the three columns in order, by their fixed ids.
     */
    private static void assertRow(TableRow row, String... columns) {
        int[] ids = {R.id.tb_column_01, R.id.tb_column_02, R.id.tb_column_03};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(columns[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }
}
