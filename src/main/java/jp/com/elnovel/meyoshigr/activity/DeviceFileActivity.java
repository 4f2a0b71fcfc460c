/*
 * Lists the KSU files from LocalFileManager, newest modification first, and lets the user pick one
 * to parse into the shared spec values. With no files, a separate layout shows the KSU folder path
 * instead of a list; in both cases a load-complete toast appears. Each row shows the file name and
 * its modification date in the default locale's full date style. Tapping a row parses the file
 * with KSUParser, reports the outcome in a toast, sets a result for the caller and finishes.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.ksu.KSUParser;
import jp.com.elnovel.meyoshigr.ksu.KSUWrongFormatException;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.LocalFileManager;

/**
 * This activity is used for device list view
 */
public class DeviceFileActivity extends ActivityBase {

    private RecyclerView mRvDeviceList;
    /**
     * Shared by every row binding in the adapter.
     */
    private final DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
    /**
     * Replaced in onCreate by the list from LocalFileManager.
     */
    private List<File> mDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load KSU files, newest first
        mDeviceList = LocalFileManager.getKSUFiles();
        // Compares d2 with d1 so newer files sort first; a file modified at 2000 comes before one
        // modified at 1000.
        Collections.sort(mDeviceList,new Comparator<File>(){
            public int compare(File d1, File d2) {
                return Long.compare(d2.lastModified(), d1.lastModified());
            }});
        // The empty layout has no RecyclerView, so initView and initData are skipped here and the
        // toolbar gets a different title.
        if (mDeviceList == null || mDeviceList.isEmpty()) {
            setContentView(R.layout.activity_device_sku_no_file);
            final Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_top);
            toolBar.setTitle(getString(R.string.device_list_title));
            toolBar.showOverflowMenu();
            final File ksuFolder = LocalFileManager.getKSUFolder();
            final TextView tvInfo = (TextView) findViewById(R.id.info);
            // The folder's absolute path is put into the message so the user sees where KSU files
            // are read from.
            tvInfo.setText(getString(R.string.sku_no_file, ksuFolder.getAbsolutePath()));

        } else {
            setContentView(R.layout.activity_device_file);
            initView();
            initData();
        }
        // Shown after either branch, whether or not files were found.
        Toast.makeText(this, getString(R.string.toast_load_file_complete), Toast.LENGTH_SHORT).show();
    }

    /**
     * Initialize View components
     */
    private void initView() {
        final Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_top);
        toolBar.setTitle(getString(R.string.device_file_title));
        toolBar.setLogo(R.mipmap.ic_launcher);
        toolBar.showOverflowMenu();

        // initData uses this view, so initView must run before it.
        mRvDeviceList = (RecyclerView) findViewById(R.id.rv_device_list);
    }

    private void initData() {
        // The adapter gets the same sorted list instance that the activity holds.
        DeviceFileActivity.DeviceAdapter mDeviceAdapter = new DeviceAdapter(mDeviceList);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRvDeviceList.setItemAnimator(new DefaultItemAnimator());
        mRvDeviceList.setAdapter(mDeviceAdapter);
    }

    /**
     * The data source of recycler view
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.MyViewHolder> {

        /**
         * Hides the activity field of the same name; it holds the list passed to the constructor.
         */
        private final List<File> mDeviceList;

        public DeviceAdapter(List<File> deviceList) {
            mDeviceList = deviceList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final File device = mDeviceList.get(position);
            // Formatted on every bind from the file's current modification time.
            String date = mDateFormat.format(new Date(device.lastModified()));
            holder.tvName.setText(device.getName());
            holder.tvDate.setText(date);
            // Set on every bind because holders are reused; without it a recycled row would import
            // the file it showed before.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importDevice(device);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDeviceList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public final ImageView imvIcon;
            public final TextView tvName;
            public final TextView tvDate;
            public final View rootView;

            public MyViewHolder(View view) {
                super(view);
                imvIcon = (ImageView) view.findViewById(R.id.imv_device);
                tvName = (TextView) view.findViewById(R.id.tv_device_name);
                tvDate = (TextView) view.findViewById(R.id.tvCreatingDate);
                rootView = view;
            }
        }
    }

    /**
     * Import the chosen device file into the spec values
     */
    private void importDevice(File device) {
        Intent returnIntent = new Intent();
        // RESULT_OK is set before parsing and is kept on success and on a format error; only an
        // IOException changes it to RESULT_CANCELED.
        setResult(RESULT_OK, returnIntent);
        SpecValues specs = getSpecValues();
        // The stream is closed automatically whether parsing succeeds or throws.
        try (FileInputStream inputStream = new FileInputStream(device)) {
            KSUParser parser = new KSUParser();
            // Writes the parsed values into the spec values object from getSpecValues.
            parser.parser(inputStream, specs);
            Toast.makeText(this, R.string.import_success, Toast.LENGTH_LONG).show();
        } catch (KSUWrongFormatException e) {
            Debug.error("ERROR: KSU illegal format");
            Debug.printStackTrace(e);
            // The parser's exception message is put into the error toast so the user sees what was
            // wrong.
            String msg = getString(R.string.import_error, e.getMessage());
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // An I/O failure shows no toast and only logs the exception.
            setResult(RESULT_CANCELED, returnIntent);
            Debug.error("IO Exception" + e);
        }
        // Runs in every case, returning to the caller with whichever result was set.
        finish();
    }
}
