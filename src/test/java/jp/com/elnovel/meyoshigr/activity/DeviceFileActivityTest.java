/*
 * Drives SettingActivity and DeviceFileActivity under Robolectric with .ksu files written into
 * LocalFileManager.getKSUFolder(). In the full path, the read menu asks for storage permission,
 * then starts the file list for a result. The list shows files newest first, and a tap parses the
 * file into the application's shared SpecValues and finishes with RESULT_OK. SettingActivity then
 * shows the loaded device. The other tests cover a file the parser rejects and a folder with no
 * files.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.LocalFileManager;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading a spec from a .ksu file in <external storage>/Pachinko. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFileActivityTest {

    /**
     * The list activity writes into this shared instance and the settings screen reads it, so
     * assertions here see exactly what a tap loaded.
     */
    private static SpecValues specs() {
        return ((PachinkoApplication) RuntimeEnvironment.getApplication()).getSpecValues();
    }

    /**
     * Measuring and laying out by hand makes the RecyclerView create its child rows, so getChildAt
     * returns them; 1080 by 1920 is ample for the one or two rows these tests hold.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_device_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * The row index is a child position in the laid-out list, so it only reaches rows that were
     * laid out.
     */
    private static String name(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_device_name)).getText().toString();
    }

    @Test
    public void readMenuListsFilesNewestFirstAndLoadsTheTappedOne() throws Exception {
        // Newest first is not the name order.
        TestSpecs.copyToStorage("fujin.ksu").setLastModified(1_500_000_000_000L);
        // umi.ksu gets the later time, so it must be listed first although fujin.ksu comes first
        // by name.
        TestSpecs.copyToStorage("umi.ksu").setLastModified(1_600_000_000_000L);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The read item only asks for permission; granting it on the shadow application and
        // replaying the result stands in for the user accepting the dialog.
        setting.onOptionsItemSelected(new RoboMenuItem(R.id.setting_read));
        ShadowActivity.PermissionsRequest request = shadowOf(setting).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        setting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Robolectric records the started intent instead of launching it, so the test builds
        // DeviceFileActivity from that intent.
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(DeviceFileActivity.class.getName(), started.intent.getComponent().getClassName());

        DeviceFileActivity files = Robolectric.buildActivity(DeviceFileActivity.class, started.intent).setup().get();
        RecyclerView rv = laidOut(files);
        assertEquals(2, rv.getChildCount());
        assertEquals("umi.ksu", name(rv, 0));
        assertEquals("fujin.ksu", name(rv, 1));

        rv.getChildAt(0).performClick();
        // Idling the main looper runs the work the click posted before the toast and finish state
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(files.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        assertTrue(files.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        SpecValues specs = specs();
        // These values come from umi.ksu; the list sizes show that every section of the file was
        // read.
        assertEquals("CR海 Umi ST", specs.getBasic().getName());
        assertEquals(30, specs.getBasic().getKadouDay());
        assertEquals(9.9, specs.getBasic().getHighProbably(), 0);
        assertEquals(3, specs.getStates().size());
        assertEquals(5, specs.getHesoList().size());
        assertEquals(5, specs.getDenchyuList().size());
        assertEquals(2, specs.getDedamaList().size());

        // The result is handed to SettingActivity by hand, as it would arrive after the file list
        // closes.
        shadowOf(setting).receiveResult(started.intent, shadowOf(files).getResultCode(),
                shadowOf(files).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) setting.findViewById(R.id.toolbar_top);
        // The subtitle is the device prefix string followed by the loaded name, and the day
        // spinner shows the file's 30 days.
        assertEquals(setting.getString(R.string.setting_device) + "CR海 Umi ST", toolbar.getSubtitle().toString());
        HNumberSpinnerView days = (HNumberSpinnerView) setting.findViewById(R.id.spinner_num_active_day);
        assertEquals(30, days.getValue(), 0);
    }

    @Test
    public void malformedFileGivesImportErrorToast() throws Exception {
        // One line the parser does not know is enough to reject the file; the expected toast
        // carries the parser's message with that line in brackets.
        try (FileOutputStream out = new FileOutputStream(new File(LocalFileManager.getKSUFolder(), "bad.ksu"))) {
            out.write("nonsense\n".getBytes("Shift_JIS"));
        }
        DeviceFileActivity files = Robolectric.buildActivity(DeviceFileActivity.class).setup().get();
        // bad.ksu is the only file, so it is row 0.
        laidOut(files).getChildAt(0).performClick();

        assertEquals(files.getString(R.string.import_error, "Unknown session [nonsense]"),
                ShadowToast.getTextOfLatestToast());
        // The activity finishes after an import error too.
        assertTrue(files.isFinishing());
    }

    @Test
    public void emptyFolderShowsNoFileScreenNamingTheFolder() {
        // No file is written here, so the screen shows the no-file text formatted with the
        // folder's absolute path.
        DeviceFileActivity files = Robolectric.buildActivity(DeviceFileActivity.class).setup().get();

        TextView info = (TextView) files.findViewById(R.id.info);
        assertEquals(files.getString(R.string.sku_no_file, LocalFileManager.getKSUFolder().getAbsolutePath()),
                info.getText().toString());
    }
}
