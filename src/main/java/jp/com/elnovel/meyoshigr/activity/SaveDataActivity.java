/*
 * Lets the user name a file, then writes the shared SpecValues through KSUExporter into
 * LocalFileManager's .ksu folder. The save button first rejects an empty trimmed name. It then
 * saves at once when the platform is below Android 6.0 or write access is already granted;
 * otherwise it asks for WRITE_EXTERNAL_STORAGE and saves from onRequestPermissionsResult. Both
 * paths read the name from the field at that moment. Each save ends the activity with RESULT_OK,
 * whatever the outcome.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.ksu.KSUExporter;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.LocalFileManager;

/**
 * Saves the current settings and spec (the shared SpecValues) as a .ksu file under the Pachinko
 * folder, where DeviceFileActivity reads it back.
 */
public class SaveDataActivity extends ActivityBase {

    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission
     * request.
     */
    private static final int REQUEST_PERMISSION_WRITE = 2;
    /**
     * Appended to the trimmed name as typed, so "abc" becomes abc.ksu and "abc.ksu" becomes
     * abc.ksu.ksu.
     */
    private static final String FILE_EXTEND = ".ksu";

    private EditText mEdtFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_data);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_top);
        toolBar.setTitle(getString(R.string.save_data_title));
        toolBar.setLogo(R.mipmap.ic_launcher);
        setSupportActionBar(toolBar);

        // The file name starts as the model name
        mEdtFileName = (EditText) findViewById(R.id.edt_file_name);
        // With no model loaded the name is null, so the field stays empty and the user has to type
        // a name.
        String modelName = getSpecValues().getBasic().getName();
        if (modelName != null) {
            mEdtFileName.setText(modelName);
        }

        // event save button clicked
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces counts as empty; the error is shown and nothing is
                // written.
                if (mEdtFileName.getText().toString().trim().length() == 0) {
                    mEdtFileName.setError(getString(R.string.error_empty_text));
                    mEdtFileName.requestFocus();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(SaveDataActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveDataToFile(mEdtFileName.getText().toString().trim());
                } else {
                    // The answer arrives in onRequestPermissionsResult under
                    // REQUEST_PERMISSION_WRITE.
                    ActivityCompat.requestPermissions(SaveDataActivity.this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE);
                }
            }
        });
    }

    /**
     * Write the spec values to <Pachinko folder>/<fileName>.ksu
     */
    private void saveDataToFile(String fileName) {
        boolean result = false;
        try {
            // FileOutputStream truncates an existing file, so saving under a name that is already
            // used replaces that file.
            File file = new File(LocalFileManager.getKSUFolder(), fileName + FILE_EXTEND);
            OutputStream outputStream = new FileOutputStream(file);
            // result stays false if the file cannot be opened or any step throws; otherwise the
            // exporter's return value decides which toast is shown.
            result = new KSUExporter().export(getSpecValues(), outputStream);
            outputStream.close();
        } catch (Exception e) {
            Debug.error("Save file error", e);
        }
        Toast.makeText(this, getString(result ? R.string.notice_save_success : R.string.notice_save_failure), Toast.LENGTH_LONG).show();
        // RESULT_OK is set on success and on failure alike; only the toast tells them apart.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_WRITE) {
            // An empty grantResults array means the request was cancelled, and it is handled the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveDataToFile(mEdtFileName.getText().toString().trim());
            } else {
                // On denial the screen stays open, so the user can press save and be asked again.
                Toast.makeText(this, getString(R.string.notice_cannot_access_sdcard), Toast.LENGTH_LONG).show();
            }
        }
    }
}
