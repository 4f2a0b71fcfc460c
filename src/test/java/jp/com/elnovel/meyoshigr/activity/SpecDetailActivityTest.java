/*
 * Drives SpecDetailActivity under Robolectric, both as SettingActivity starts it from its menu and
 * built on its own. Before every test, setUp loads umi.ksu through TestSpecs and grants
 * external-storage write, and the helpers cell and edit reach the form's fields by id. The first
 * test follows the whole path: the menu starts the detail screen for a result, a table cell is
 * edited, save writes a .ksu file that KSUParser reads back, and the result handed to
 * SettingActivity updates its toolbar subtitle. The other tests cover the refusals of save,
 * cancel, and folding a panel by tapping its title.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.ksu.KSUParser;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.LocalFileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewing and editing the spec detail, and saving it as .ksu. */
@RunWith(RobolectricTestRunner.class)
public class SpecDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the spec in umi.ksu; the name, values
        // and row counts asserted in the first test come from that file.
        TestSpecs.load("umi.ksu");
        // The grant is made on the shadow of the Robolectric application, so it holds for every
        // activity the tests build afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the EditText with id column inside the row-th child of the TableLayout table; a row
     * index past the last child makes getChildAt give null and the lookup throw
     * NullPointerException, and a view of another type fails the casts with ClassCastException.
     */
    private static EditText cell(Activity a, int table, int row, int column) {
        return (EditText) ((TableRow) ((TableLayout) a.findViewById(table)).getChildAt(row)).findViewById(column);
    }

    /**
     * Replaces the text of the EditText with the given id and returns that field, so a test can
     * set a value and later read the error that save put on it.
     */
    private static EditText edit(Activity a, int id, String text) {
        EditText field = (EditText) a.findViewById(id);
        field.setText(text);
        return field;
    }

    @Test
    public void specMenuShowsPanelsAndSaveWritesTheEditedKsu() throws Exception {
        // setup() takes the activity through create, start and resume, so its menu handling and
        // toolbar exist before the menu item is chosen.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.onOptionsItemSelected(new RoboMenuItem(R.id.setting_spec));
        // The captured intent both builds the detail screen and is handed back in receiveResult at
        // the end, where Robolectric uses it to find the request code.
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        SpecDetailActivity detail = Robolectric.buildActivity(SpecDetailActivity.class, started.intent).setup().get();

        // The form shows the loaded spec: its device name, 99.9 in edt_normal, and tables of 3, 5
        // and 5 rows.
        assertEquals("CR海 Umi ST", ((EditText) detail.findViewById(R.id.edt_device_name)).getText().toString());
        assertEquals("99.9", ((EditText) detail.findViewById(R.id.edt_normal)).getText().toString());
        assertEquals(3, ((TableLayout) detail.findViewById(R.id.spec_detail_table_01)).getChildCount());
        assertEquals(5, ((TableLayout) detail.findViewById(R.id.spec_detail_table_02)).getChildCount());
        assertEquals(5, ((TableLayout) detail.findViewById(R.id.spec_detail_table_03)).getChildCount());
        assertEquals("確変ST", cell(detail, R.id.spec_detail_table_01, 1, R.id.tb_column_04).getText().toString());
        // This cell shows 30, the same value read back later as the first heso row's allocation.
        assertEquals("30", cell(detail, R.id.spec_detail_table_02, 0, R.id.tb_column_03).getText().toString());

        // After saving, the first heso row's numWin reads 12, so this cell feeds that field.
        cell(detail, R.id.spec_detail_table_02, 0, R.id.tb_column_02).setText("12");
        detail.findViewById(R.id.bt_save).performClick();
        // Idling the main looper runs any work the click posted, so the toast, finish and result
        // code are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(detail.getString(R.string.notice_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        SpecValues read = new SpecValues();
        // The saved file is named after the device name plus .ksu; try-with-resources closes the
        // stream even if parsing throws.
        try (InputStream in = new FileInputStream(new File(LocalFileManager.getKSUFolder(), "CR海 Umi ST.ksu"))) {
            new KSUParser().parser(in, read);
        }
        assertEquals("CR海 Umi ST", read.getBasic().getName());
        // The edit reached the file: numWin is 12, while allocation keeps 30 (compared with delta
        // 0 as a floating value) and the denchyu list keeps 5 rows.
        assertEquals(12, read.getHesoList().get(0).getNumWin());
        assertEquals(30, read.getHesoList().get(0).getAllocation(), 0);
        assertEquals(5, read.getDenchyuList().size());

        // Hands RESULT_OK back to SettingActivity for the captured request; its toolbar subtitle
        // then reads the setting_device string followed by the saved device name.
        shadowOf(setting).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(setting.getString(R.string.setting_device) + "CR海 Umi ST",
                ((Toolbar) setting.findViewById(R.id.toolbar_top)).getSubtitle().toString());
    }

    @Test
    public void saveRefusesEmptyNameAndZeroProbabilitiesCancelLeaves() {
        // Each save attempt below fixes the field that failed the previous attempt and puts a bad
        // value in the next one.
        SpecDetailActivity detail = Robolectric.buildActivity(SpecDetailActivity.class).setup().get();
        View save = detail.findViewById(R.id.bt_save);

        // A name of only spaces gets the same error as an empty one.
        EditText name = edit(detail, R.id.edt_device_name, "  ");
        save.performClick();
        assertEquals(detail.getString(R.string.error_empty_text), name.getError().toString());

        edit(detail, R.id.edt_device_name, "zero");
        // With the name valid, a 0 in edt_normal gets error_invalid_value; the next step restores
        // 99.9 and puts 0 into edt_high_probability instead.
        EditText normal = edit(detail, R.id.edt_normal, "0");
        save.performClick();
        assertEquals(detail.getString(R.string.error_invalid_value), normal.getError().toString());

        edit(detail, R.id.edt_normal, "99.9");
        EditText high = edit(detail, R.id.edt_high_probability, "0");
        save.performClick();
        assertEquals(detail.getString(R.string.error_invalid_value), high.getError().toString());

        // A name with a slash names a folder that does not exist: the file cannot be written.
        edit(detail, R.id.edt_high_probability, "30.1");
        edit(detail, R.id.edt_device_name, "CR海/Umi");
        save.performClick();
        // A failed write shows notice_save_failure and leaves the screen open.
        assertEquals(detail.getString(R.string.notice_save_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // None of the earlier clicks, made while the name was zero, wrote zero.ksu.
        assertFalse(new File(LocalFileManager.getKSUFolder(), "zero.ksu").exists());
        // Cancel finishes with no result intent, whereas save in the first test returned
        // RESULT_OK.
        detail.findViewById(R.id.bt_cancel).performClick();
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getResultIntent());
    }

    @Test
    public void tappingPanelTitleFoldsAndUnfoldsIt() {
        SpecDetailActivity detail = Robolectric.buildActivity(SpecDetailActivity.class).setup().get();
        // Panel 03 starts open: the first click on its title hides layout_panel_03 and clears the
        // selected state of imv_panel_03, while panel 02 stays visible.
        View title = detail.findViewById(R.id.tv_panel_03);

        title.performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.layout_panel_03).getVisibility());
        assertFalse(detail.findViewById(R.id.imv_panel_03).isSelected());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_panel_02).getVisibility());

        // A second click on the same title reopens the panel and selects the image again.
        title.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_panel_03).getVisibility());
        assertTrue(detail.findViewById(R.id.imv_panel_03).isSelected());
    }
}
