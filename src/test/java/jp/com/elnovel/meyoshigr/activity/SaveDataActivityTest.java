/*
 * Saves the current data from the settings screen: the save menu starts SaveDataActivity for a
 * result, its save button writes a .ksu file named after the edited text under
 * LocalFileManager.getKSUFolder(), and the settings toolbar then shows that name. The written file
 * is parsed back with KSUParser and re-exported with KSUExporter, so any difference between saved
 * and held data shows as differing bytes. The second test covers the two paths that write nothing:
 * a blank name and refused storage permission.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.ksu.KSUExporter;
import jp.com.elnovel.meyoshigr.ksu.KSUParser;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.LocalFileManager;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving the current data as a .ksu file that the file list reads back. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataActivityTest {

    /**
     * Serialises to memory so that two SpecValues can be compared as byte arrays; export's boolean
     * result must be true.
     */
    private static byte[] export(SpecValues specs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new KSUExporter().export(specs, out));
        return out.toByteArray();
    }

    @Test
    public void saveMenuSavesTheTabThenWritesKsuThatReadsBackTheSame() throws Exception {
        // The byte comparison below only holds if the spinner edit on the screen reaches this same
        // specs object.
        SpecValues specs = TestSpecs.load("fujin.ksu");
        // With the write permission already held, the save proceeds with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built after loading, so the screen shows the loaded spec; the day spinner is then set to
        // 7.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((HNumberSpinnerView) setting.findViewById(R.id.spinner_num_active_day)).setValue(7);

        // The save menu starts SaveDataActivity for a result, with the file name field filled from
        // the spec's name.
        setting.onOptionsItemSelected(new RoboMenuItem(R.id.setting_save));
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        SaveDataActivity save = Robolectric.buildActivity(SaveDataActivity.class, started.intent).setup().get();
        assertEquals("CR風神 Fujin MAX", ((EditText) save.findViewById(R.id.edt_file_name)).getText().toString());
        // Idling the looper after the click lets the save's posted work, toast and finish run
        // before the checks.
        save.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(save.getString(R.string.notice_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        // RESULT_OK is what the settings screen receives back below.
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        SpecValues read = new SpecValues();
        try (InputStream in = new FileInputStream(new File(LocalFileManager.getKSUFolder(), "CR風神 Fujin MAX.ksu"))) {
            new KSUParser().parser(in, read);
        }
        // The day count set on the spinner is in the file, so the tab's value was stored before
        // the save started.
        assertEquals(7, read.getBasic().getKadouDay());
        assertArrayEquals(export(specs), export(read));

        // The save's result code and intent are handed to the settings screen, whose subtitle
        // becomes the setting_device prefix followed by the saved name.
        shadowOf(setting).receiveResult(started.intent, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        assertEquals(setting.getString(R.string.setting_device) + "CR風神 Fujin MAX",
                ((Toolbar) setting.findViewById(R.id.toolbar_top)).getSubtitle().toString());
    }

    @Test
    public void emptyNameAndDeniedPermissionWriteNothing() throws Exception {
        TestSpecs.load("umi.ksu");
        SaveDataActivity save = Robolectric.buildActivity(SaveDataActivity.class).setup().get();
        EditText name = (EditText) save.findViewById(R.id.edt_file_name);

        // A name of only a space counts as empty: the field shows an error and nothing is saved.
        name.setText(" ");
        save.findViewById(R.id.bt_save).performClick();
        assertEquals(save.getString(R.string.error_empty_text), name.getError().toString());

        name.setText("denied");
        save.findViewById(R.id.bt_save).performClick();
        // No permission is granted in this test, so the click asks for one; the denial is then
        // answered by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(save).getLastRequestedPermission();
        save.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(save.getString(R.string.notice_cannot_access_sdcard), ShadowToast.getTextOfLatestToast());
        // A refused permission leaves the save screen open and writes no file.
        assertFalse(save.isFinishing());
        assertFalse(new File(LocalFileManager.getKSUFolder(), "denied.ksu").exists());
    }
}
