/*
 * Shows an editable form for one spec held in a SpecValues object and writes it to a .ksu file on
 * external storage. onCreate takes the settings and their state, heso and denchyu lists, then
 * builds four collapsible panels: one of basic fields and three tables that get one inflated row
 * per list entry. The save button checks the device name and the storage permission and then calls
 * saveDataToFile. That method copies the panel 1 fields back into the settings, checks them,
 * rebuilds the three lists from the table rows in place, and hands the settings to KSUExporter.
 * The permission callback runs the same save once the user grants access.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.ksu.KSUExporter;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldAtariInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldStateInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.LocalFileManager;
import jp.com.elnovel.meyoshigr.utils.Utils;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;

/**
 * Each panel has an init method that fills its views and a save method that reads them back into
 * mSettings. The save methods rely on the row lists filled by the init methods.
 */
public class SpecDetailActivity extends ActivityBase {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on results
     * that carry this code.
     */
    private static final int REQUEST_PERMISSION_WRITE = 2;
    /**
     * Appended to the trimmed device name to form the file name, so " Foo " becomes "Foo.ksu".
     */
    private static final String FILE_EXTEND = ".ksu";

    private Toolbar mToolBar;

    // data panel 1
    private EditText mEdtDeviceName;
    private EditText mEdtNormal;
    private EditText mEdtHighProbability;
    private Spinner mSpinnerData;
    private HNumberSpinnerView mSpinnerStLimit;

    // data panel 2
    private List<TableRow> mTableRowArr01 = new ArrayList<>();

    // data panel 3
    private List<TableRow> mTableRowArr02 = new ArrayList<>();

    // data panel 4
    private List<TableRow> mTableRowArr03 = new ArrayList<>();

    /**
     * Edited in place by the save methods and then passed whole to the exporter, so it must be set
     * before initView or any save runs.
     */
    private SpecValues mSettings = null;

    /**
     * These three lists are the row sources for panels 2 to 4; each table gets one row per entry,
     * in list order.
     */
    private List<SpecFieldStateInfo> mSpecState = new ArrayList<>();
    private List<SpecFieldAtariInfo> mSpecHeso = new ArrayList<>();
    private List<SpecFieldAtariInfo> mSpecDen = new ArrayList<>();


    /**
     * The selected position, not the text, is stored as the probability variation by
     * saveDataPanel01, so reordering or inserting entries changes what saved specs mean. Position 0
     * is the blank entry.
     */
    private final static String[] SPINNER_DATA = {
            "",
            "ST",
            "次回まで",
            "転落抽選",
            "リミット",
            "1種2種混合"
    };


    /**
     * Loads the settings before initView because the panel init methods iterate the three lists
     * taken here; building the views first would show empty tables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spec_detail);

        // get spec values
        mSettings = getSpecValues();
        mSpecState = mSettings.getStates();
        mSpecHeso = mSettings.getHesoList();
        mSpecDen = mSettings.getDenchyuList();

        // initialize all views
        initView();

        // handle click on panel
        handleClickPanel();

    }

    private void initView() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top);
        mToolBar.setTitle(getString(R.string.spec_detail_title));
        mToolBar.setLogo(R.mipmap.ic_launcher);
        setSupportActionBar(mToolBar);
        mToolBar.showOverflowMenu();

        // event click on cancel button
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // event save button clicked
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A name that is empty after trimming (for example "   ") blocks the save. The
                // field shows the error and takes focus, and nothing is written.
                if (mEdtDeviceName.getText().toString().trim().length() == 0) {
                    mEdtDeviceName.setError(getString(R.string.error_empty_text));
                    mEdtDeviceName.requestFocus();
                } else {
                    // request permission for writing on SDCARD with level >= 23
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(SpecDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Below API 23 the storage permission is granted at install time, so the
                        // save runs at once. Otherwise it runs only when the permission is already
                        // held, or later from onRequestPermissionsResult.
                        saveDataToFile(mEdtDeviceName.getText().toString().trim());
                    } else {
                        // Shows the system permission dialog; the answer comes back asynchronously
                        // in onRequestPermissionsResult with REQUEST_PERMISSION_WRITE.
                        ActivityCompat.requestPermissions(SpecDetailActivity.this, new
                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE);

                    }
                }
            }
        });

        // Initialize 4 view on this activity
        initViewPanel01();
        initViewPanel02();
        initViewPanel03();
        initViewPanel04();
    }

    /**
     * Save all data to file .ksu under folder Pachinko
     * <p>
     * Basic
     * Juuraku
     * Heso
     * Den
     * </p>
     */
    private void saveDataToFile(String fileName) {

        // Panel 1 is both saved and checked here. If normal or high probability is zero, panels 2
        // to 4 are not copied and no file is written, although the basic fields have already been
        // overwritten.
        if (saveDataPanel01()) {
            saveDataPanel02();
            saveDataPanel03();
            saveDataPanel04();

            // Save file on the SDCARD
            try {
                // The folder is created first so the FileOutputStream below can open a file inside
                // it; opening a missing path throws FileNotFoundException, which the catch below
                // reports.
                LocalFileManager.createFolder();
                // Builds the path from the external storage root and LOCAL_DATA_DIR. A device name
                // "Foo" gives <root>/<LOCAL_DATA_DIR>/Foo.ksu, and FileOutputStream replaces any
                // existing file of that name.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + LocalFileManager.LOCAL_DATA_DIR);
                String newUrl = folder.getAbsolutePath() + File.separator + fileName + FILE_EXTEND;

                // The stream is closed only after export returns. On an error the catch block below
                // shows the failure and the activity stays open.
                OutputStream outputStream = new FileOutputStream(newUrl);
                // export writes the whole of mSettings, including the lists the panel save methods
                // just rebuilt, and its boolean result only chooses which toast to show.
                KSUExporter exporter = new KSUExporter();
                if (exporter.export(mSettings, outputStream)) {
                    Toast.makeText(this, getString(R.string.notice_save_success), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getString(R.string.notice_save_failure), Toast.LENGTH_LONG).show();
                }
                outputStream.close();
            } catch (Exception e) {
                Debug.error("Save file error", e);
                Toast.makeText(this, getString(R.string.notice_save_failure), Toast.LENGTH_LONG).show();
                // Returning keeps the activity open so the user can retry; the result and finish
                // below are skipped.
                return;
            }
            // Reached whenever no exception was thrown, so the caller gets RESULT_OK after either
            // of the two toasts above.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Initialize data panel 1
     */
    private void initViewPanel01() {
        mEdtDeviceName = (EditText) findViewById(R.id.edt_device_name);
        mEdtNormal = (EditText) findViewById(R.id.edt_normal);
        mEdtHighProbability = (EditText) findViewById(R.id.edt_high_probability);
        mSpinnerData = (Spinner) findViewById(R.id.spinner_probability_variation);
        mSpinnerStLimit = (HNumberSpinnerView) findViewById(R.id.hspinner_st_limit);

        // Reads the basic fields through getSpecValues() again rather than through mSettings;
        // saveDataPanel01 writes them back into mSettings.getBasic().
        SpecFieldInfo basic = getSpecValues().getBasic();

        // device name
        String deviceName = basic.getName();
        // With a null name the field stays empty, so the save button will refuse to save until a
        // name is typed.
        if (deviceName == null) {
            Debug.error("ERROR: Device is null");
        } else {
            mEdtDeviceName.setText(deviceName);
            // The hint repeats the loaded name, so it stays visible if the user clears the field.
            mEdtDeviceName.setHint(deviceName);
        }

        // normal
        mEdtNormal.setText(Utils.convertToStringWithE(basic.getNormal()));

        // high probability
        mEdtHighProbability.setText(Utils.convertToStringWithE(basic.getHighProbably()));


        // ST limit property
        mSpinnerStLimit.setValue(basic.getStLimit());

        // set up for spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, SPINNER_DATA);
        // The adapter is backed by SPINNER_DATA in array order, so a stored position maps straight
        // to an entry.
        mSpinnerData.setAdapter(spinnerAdapter);

        // set selected position default for spinner
        mSpinnerData.setSelection(basic.getProbablyVariation());

    }

    /**
     * Save all data on basic
     *
     * @return FALSE if any errors occurred: Field is invalid or empty
     */
    private boolean saveDataPanel01() {

        boolean result = false;

        // update basic with new values
        SpecFieldInfo basic = mSettings.getBasic();

        // Every field is copied into basic before validation, so basic keeps the edited values
        // even when this method returns false.
        basic.setName(mEdtDeviceName.getText().toString().trim());
        basic.setNormal(parseDouble(mEdtNormal.getText().toString(), 0));
        basic.setHighProbably(parseDouble(mEdtHighProbability.getText().toString(), 0));
        basic.setProbablyVariation(mSpinnerData.getSelectedItemPosition());
        basic.setStLimit(mSpinnerStLimit.getValue());

        // A zero value stands for both a typed 0 and unparsable text, because parseDouble falls
        // back to 0. For example "abc" in the normal field flags that field. Only the first
        // failing field gets the error and focus.
        if (basic.getNormal() == 0.0) {
            mEdtNormal.setError(getString(R.string.error_invalid_value));
            mEdtNormal.requestFocus();
        } else if (basic.getHighProbably() == 0.0) {
            mEdtHighProbability.setError(getString(R.string.error_invalid_value));
            mEdtHighProbability.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Initialize for Panel 2: states
     */
    private void initViewPanel02() {
        //--------------------------------------------------------------------------------
        // write to the table 01
        //--------------------------------------------------------------------------------
        {
            // Rows come from mSpecState in order, and each row is also kept in mTableRowArr01 so
            // saveDataPanel02 can read its EditTexts later.
            TableLayout mTable01 = (TableLayout) findViewById(R.id.spec_detail_table_01);
            // write data to table
            for (SpecFieldStateInfo state : mSpecState) {
                // Inflated without a parent, then attached by addView below.
                TableRow mRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.row_spec_detail_table_1, null);
                EditText mCol01 = (EditText) mRow.findViewById(R.id.tb_column_01);
                EditText mCol02 = (EditText) mRow.findViewById(R.id.tb_column_02);
                EditText mCol03 = (EditText) mRow.findViewById(R.id.tb_column_03);
                EditText mCol04 = (EditText) mRow.findViewById(R.id.tb_column_04);

                // String.valueOf turns the int name into digits, which saveDataPanel02 parses back
                // with parseInt.
                mCol01.setText(String.valueOf(state.getName()));
                mCol02.setText(String.valueOf(state.getProbability()));
                mCol03.setText(String.valueOf(state.getPower()));
                mCol04.setText(state.getComment());

                mTable01.addView(mRow);

                // add to array
                mTableRowArr01.add(mRow);
                Debug.warn("ROW " + state);
            }
        }
    }

    /**
     * Execute saving data of panel 2: states
     */
    private void saveDataPanel02() {
        // reset specStateArr and add new value
        List<SpecFieldStateInfo> specStateArr = mSettings.getStates();
        // The states list from mSettings is cleared and refilled in place, so it ends with exactly
        // one entry per table row, in row order.
        specStateArr.clear();

        // read values from each row
        for (TableRow tableRow : mTableRowArr01) {
            EditText mCol01 = (EditText) tableRow.findViewById(R.id.tb_column_01);
            EditText mCol02 = (EditText) tableRow.findViewById(R.id.tb_column_02);
            EditText mCol03 = (EditText) tableRow.findViewById(R.id.tb_column_03);
            EditText mCol04 = (EditText) tableRow.findViewById(R.id.tb_column_04);

            SpecFieldStateInfo specState = new SpecFieldStateInfo();

            // Non-numeric text in the name, probability or power column becomes 0.
            specState.setName(parseInt(mCol01.getText().toString(), 0));

            specState.setProbability(parseInt(mCol02.getText().toString(),0));
            specState.setPower(parseInt(mCol03.getText().toString(),0));
            specState.setComment(mCol04.getText().toString());


            // Probability and power are forced into 0 or 1. Any other integer becomes 1, so 5 or
            // -1 becomes 1, while 0 and 1 stay as entered.
            if (specState.getProbability() != 0 && specState.getProbability() != 1) {
                specState.setProbability(1);
            }

            if (specState.getPower() != 0 && specState.getPower() != 1) {
                specState.setPower(1);
            }

            specStateArr.add(specState);
        }

        // update BASIC
        SpecFieldInfo basic = mSettings.getBasic();
        // The checkbox flag is reset first so it ends up true only if the loop below finds a
        // match, not because of an earlier save.
        basic.setEnableCheckbox(false);

        // enable jyuraku if found at least one jyuraku
        for (SpecFieldStateInfo state : mSpecState) {
            // A state counts when its power is 0 and its probability is 1. One such entry is
            // enough; later matches only set true again.
            if (state.getPower() == 0 && state.getProbability() == 1) {
                basic.setEnableCheckbox(true);
            }
        }
    }

    /**
     * Initialize for Panel 3: heso
     */
    private void initViewPanel03() {
        //--------------------------------------------------------------------------------
        // write to the table 02
        //--------------------------------------------------------------------------------
        {
            // Same row-building pattern as panel 2, using the second row layout and
            // mTableRowArr02.
            TableLayout mTable02 = (TableLayout) findViewById(R.id.spec_detail_table_02);

            // write data to table
            for (SpecFieldAtariInfo hesoState : mSpecHeso) {
                // Inflating with the table as parent but attachToRoot false lets the row's layout
                // parameters be resolved against the TableLayout, and addView below does the
                // attaching.
                TableRow mRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.row_spec_detail_table_2, mTable02, false);

                EditText mCol01 = (EditText) mRow.findViewById(R.id.tb_column_01);
                EditText mCol02 = (EditText) mRow.findViewById(R.id.tb_column_02);
                EditText mCol03 = (EditText) mRow.findViewById(R.id.tb_column_03);
                EditText mCol04 = (EditText) mRow.findViewById(R.id.tb_column_04);
                EditText mCol05 = (EditText) mRow.findViewById(R.id.tb_column_05);
                EditText mCol06 = (EditText) mRow.findViewById(R.id.tb_column_06);
                EditText mCol07 = (EditText) mRow.findViewById(R.id.tb_column_07);

                // Columns 1, 5 and 7 show the numeric value field of each enum, which
                // saveDataPanel03 turns back into enums with STATE.valueOf and the ATAKA check.
                mCol01.setText(String.valueOf(hesoState.getNowState().value));

                mCol02.setText(String.valueOf(hesoState.getNumWin()));

                // Allocation and probability are doubles, formatted through toStr; the other
                // columns use String.valueOf.
                mCol03.setText(toStr(hesoState.getAllocation()));

                mCol04.setText(toStr(hesoState.getProbability()));

                mCol05.setText(String.valueOf(hesoState.getNextState().value));

                mCol06.setText(String.valueOf(hesoState.getWorkingHour()));

                mCol07.setText(String.valueOf(hesoState.getAttacker().value));

                // add row to the table layout
                mTable02.addView(mRow);

                // add to array
                mTableRowArr02.add(mRow);

            }
        }
    }


    /**
     * Execute saving data of panel 3: heso
     */
    private void saveDataPanel03() {
        // reset hesoArr and add new value
        List<SpecFieldAtariInfo> specHesoArr = mSettings.getHesoList();
        // The heso list is cleared and rebuilt in place from mTableRowArr02, one entry per row and
        // in row order.
        specHesoArr.clear();

        // read values from each row
        for (TableRow tableRow : mTableRowArr02) {
            EditText mCol01 = (EditText) tableRow.findViewById(R.id.tb_column_01);
            EditText mCol02 = (EditText) tableRow.findViewById(R.id.tb_column_02);
            EditText mCol03 = (EditText) tableRow.findViewById(R.id.tb_column_03);
            EditText mCol04 = (EditText) tableRow.findViewById(R.id.tb_column_04);
            EditText mCol05 = (EditText) tableRow.findViewById(R.id.tb_column_05);
            EditText mCol06 = (EditText) tableRow.findViewById(R.id.tb_column_06);
            EditText mCol07 = (EditText) tableRow.findViewById(R.id.tb_column_07);

            // The constructor arguments are only starting values; the seven setters below give
            // every column its value from the row.
            SpecFieldAtariInfo hesoState = new SpecFieldAtariInfo(
                    DataCalculating.STATE.TUJYOU,
                    13,
                    10.0,
                    1,
                    DataCalculating.STATE.DEN_K_ST,
                    0,
                    SpecFieldInfo.ATAKA.ATAKA_1
            );

            // Column 1: từ trạng thái
            hesoState.setNowState(DataCalculating.STATE.valueOf(parseInt(mCol01.getText().toString(), 0)));

            // Column 2: Hiệu lực khi trúng
            hesoState.setNumWin(parseInt(mCol02.getText().toString(), 0));

            // Column 3: allocation
            hesoState.setAllocation(parseDouble(mCol03.getText().toString(), 0));

            // Column 4: Ảnh hưởng || xác suất
            hesoState.setProbability(parseInt(mCol04.getText().toString(), 1));

            // Column 5: Trạng thái
            hesoState.setNextState(DataCalculating.STATE.valueOf(parseInt(mCol05.getText().toString(), 0)));

            // Column 6
            hesoState.setWorkingHour(parseInt(mCol06.getText().toString(), 0));

            // Column 7
            SpecFieldInfo.ATAKA ataka = SpecFieldInfo.ATAKA.ATAKA_1;
            // Only the text "2" selects ATAKA_2. Empty text, "1", "3" or anything unparsable gives
            // ATAKA_1.
            if (parseInt(mCol07.getText().toString(), 0) == 2) {
                ataka = SpecFieldInfo.ATAKA.ATAKA_2;
            }
            hesoState.setAttacker(ataka);

            // KIỂM TRA DỮ LIỆU TẠI ĐÂY:
            if (hesoState.getProbability() != 0.0 && hesoState.getProbability() != 1.0) {
                // Column 4 is parsed with default 1, so unparsable text such as "0.5" stays 1. An
                // integer other than 0 or 1, such as 3, is set to 0 here.
                hesoState.setProbability(0);
            }

            // thêm vào mảng
            specHesoArr.add(hesoState);
        }
    }

    /**
     * Initialize for Panel 4: denchyu
     */
    private void initViewPanel04() {
        //--------------------------------------------------------------------------------
        // write to the table 3
        //--------------------------------------------------------------------------------
        {
            // Same pattern as panel 3, with the same row layout, filling the third table and
            // mTableRowArr03 from mSpecDen.
            TableLayout mTable03 = (TableLayout) findViewById(R.id.spec_detail_table_03);

            // write data to table
            for (SpecFieldAtariInfo denState : mSpecDen) {
                // Inflated without a parent, then attached to the table by addView below.
                TableRow mRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.row_spec_detail_table_2, null);

                EditText mCol01 = (EditText) mRow.findViewById(R.id.tb_column_01);
                EditText mCol02 = (EditText) mRow.findViewById(R.id.tb_column_02);
                EditText mCol03 = (EditText) mRow.findViewById(R.id.tb_column_03);
                EditText mCol04 = (EditText) mRow.findViewById(R.id.tb_column_04);
                EditText mCol05 = (EditText) mRow.findViewById(R.id.tb_column_05);
                EditText mCol06 = (EditText) mRow.findViewById(R.id.tb_column_06);
                EditText mCol07 = (EditText) mRow.findViewById(R.id.tb_column_07);


                mCol01.setText(String.valueOf(denState.getNowState().value));

                mCol02.setText(String.valueOf(denState.getNumWin()));

                // Allocation and probability go through toStr like panel 3, and the row is read
                // back by saveDataPanel04.
                mCol03.setText(toStr(denState.getAllocation()));

                mCol04.setText(toStr(denState.getProbability()));

                mCol05.setText(String.valueOf(denState.getNextState().value));

                mCol06.setText(String.valueOf(denState.getWorkingHour()));

                mCol07.setText(String.valueOf(denState.getAttacker().value));

                mTable03.addView(mRow);

                // add to array
                mTableRowArr03.add(mRow);

            }
        }
    }

    /**
     * Execute saving data of panel 4: denchyu
     */
    private void saveDataPanel04() {
        // reset specDenArr and add new value
        List<SpecFieldAtariInfo> specDenArr = mSettings.getDenchyuList();
        // The denchyu list is cleared and rebuilt in place from mTableRowArr03 in row order.
        specDenArr.clear();


        // read values from each row
        for (TableRow tableRow : mTableRowArr03) {
            EditText mCol01 = (EditText) tableRow.findViewById(R.id.tb_column_01);
            EditText mCol02 = (EditText) tableRow.findViewById(R.id.tb_column_02);
            EditText mCol03 = (EditText) tableRow.findViewById(R.id.tb_column_03);
            EditText mCol04 = (EditText) tableRow.findViewById(R.id.tb_column_04);
            EditText mCol05 = (EditText) tableRow.findViewById(R.id.tb_column_05);
            EditText mCol06 = (EditText) tableRow.findViewById(R.id.tb_column_06);
            EditText mCol07 = (EditText) tableRow.findViewById(R.id.tb_column_07);

            // The constructor values are starting values only; the setters below assign each
            // column.
            SpecFieldAtariInfo denState = new SpecFieldAtariInfo(
                    DataCalculating.STATE.TUJYOU,
                    13,
                    10.0,
                    1,
                    DataCalculating.STATE.DEN_K_ST,
                    0,
                    SpecFieldInfo.ATAKA.ATAKA_1
            );

            // Column 1: từ trạng thái
            denState.setNowState(DataCalculating.STATE.valueOf(parseInt(mCol01.getText().toString(), 0)));

            // Column 2: Hiệu lực khi trúng
            denState.setNumWin(parseInt(mCol02.getText().toString(), 0));

            // Column 3: allocation
            denState.setAllocation(parseDouble(mCol03.getText().toString(), 0));

            // Column 4: Ảnh hưởng || xác suất
            denState.setProbability(parseInt(mCol04.getText().toString(), 0));

            // Column 5: Trạng thái
            denState.setNextState(DataCalculating.STATE.valueOf(parseInt(mCol05.getText().toString(), 0)));

            // Column 6
            denState.setWorkingHour(parseInt(mCol06.getText().toString(), 0));

            // Column 7: Ataka
            SpecFieldInfo.ATAKA ataka = SpecFieldInfo.ATAKA.ATAKA_1;
            // As in panel 3, only the text "2" gives ATAKA_2.
            if (parseInt(mCol07.getText().toString(), 0) == 2) {
                ataka = SpecFieldInfo.ATAKA.ATAKA_2;
            }

            // KIỂM TRA DỮ LIỆU TẠI ĐÂY:
            if (denState.getProbability() != 0.0 && denState.getProbability() != 1.0) {
                // Here column 4 uses default 0 and out-of-range integers become 1. So "abc" gives
                // 0 and "3" gives 1, the reverse of panel 3's rule.
                denState.setProbability(1);
            }

            denState.setAttacker(ataka);

            specDenArr.add(denState);
        }
    }


    /**
     * Handle click event for all panel titles, which toggle showing each panel
     */
    private void handleClickPanel() {

        // The three id arrays are parallel: index i names a panel's title, its indicator image and
        // its content layout, so they must stay the same length and in the same order.
        final int[] titleId = new int[]{
                R.id.tv_panel_01, R.id.tv_panel_02, R.id.tv_panel_03, R.id.tv_panel_04
        };

        final int[] imageId = new int[]{
                R.id.imv_panel_01, R.id.imv_panel_02, R.id.imv_panel_03, R.id.imv_panel_04
        };

        final int[] panelId = new int[]{
                R.id.layout_panel_01, R.id.layout_panel_02, R.id.layout_panel_03, R.id.layout_panel_04
        };

        final View[] titleViews = new View[titleId.length];
        final View[] panelViews = new View[panelId.length];
        final View[] imageViews = new View[panelId.length];

        // mapping views from IDs
        for (int i = 0; i < titleId.length; i++) {
            View v = findViewById(titleId[i]);
            // Every title and image starts selected and every panel starts visible, which keeps
            // the selected state and the visibility in step before the first click.
            v.setSelected(true);
            titleViews[i] = v;
        }

        for (int i = 0; i < panelId.length; i++) {
            View v = findViewById(panelId[i]);
            v.setVisibility(View.VISIBLE);
            panelViews[i] = v;
        }


        for (int i = 0; i < imageId.length; i++) {
            View v = findViewById(imageId[i]);
            v.setSelected(true);
            imageViews[i] = v;
        }

        // click listener for title
        addToGroupRadioView(titleViews, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < titleId.length; i++) {
                    // Re-syncs all four panels from their titles' selected state. The title was
                    // already toggled by addToGroupRadioView, so a click on a selected title hides
                    // its panel and deselects its image.
                    int visibility = titleViews[i].isSelected() ? View.VISIBLE : View.GONE;
                    panelViews[i].setVisibility(visibility);
                    imageViews[i].setSelected(titleViews[i].isSelected());
                }
            }
        });

    }

    /**
     * Adding click event handler for all titles
     */
    private void addToGroupRadioView(final View[] titleViews, final View.OnClickListener listener) {
        // Null entries, which findViewById returns for ids missing from the layout, get no
        // listener.
        for (View titleView : titleViews) {
            if (titleView != null) {
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the clicked title is flipped; the others keep their state, so any
                        // number of panels can be open at once.
                        for (View titleView : titleViews)
                            if (titleView == v) {
                                titleView.setSelected(!titleView.isSelected());
                            }
                        // The shared listener runs after the toggle so it sees the new selected
                        // state.
                        if (listener != null) {
                            listener.onClick(v);
                        }

                    }
                });
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_PERMISSION_WRITE is handled; other request codes fall through with no
        // action beyond the super call.
        switch (requestCode) {
            case REQUEST_PERMISSION_WRITE:
                // An empty results array, which Android delivers when the request is interrupted,
                // is treated as a denial. On a grant the save reruns with the name field's current
                // text.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveDataToFile(mEdtDeviceName.getText().toString().trim());
                } else {
                    Toast.makeText(this, getString(R.string.notice_cannot_access_sdcard), Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Wraps the Utils formatter for the double columns of panels 3 and 4.
     */
    private String toStr(Double value) {
        return Utils.convertToStringWithoutZero(value);
    }

    /**
     * Returns def when val cannot be parsed. For example "" or "1,5" returns def and logs, while
     * "2.5" returns 2.5.
     */
    private double parseDouble(String val, double def) {
        try {
            // Double.parseDouble also accepts forms such as "1e3" (1000.0) and surrounding
            // whitespace.
            def = Double.parseDouble(val);
        } catch (NumberFormatException e) {
            Debug.error("Unable to parse double [%s]", val);
        }
        return def;
    }

    /**
     * Returns def when val is not a plain decimal int. For example "7" gives 7, while "7.0", "" or
     * "99999999999" (out of int range) give def with a log entry.
     */
    private int parseInt(String val, int def) {
        try {
            def = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            Debug.error("Unable to parse int [%s]", val);
        }
        return def;
    }
}
