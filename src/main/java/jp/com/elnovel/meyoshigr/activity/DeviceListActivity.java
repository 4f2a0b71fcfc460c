/*
 * Shows a paged, searchable list of devices fetched through PachinkoPortal. When the user taps a
 * device, its fields are copied into the basic spec of mSetting, the rest of its details are
 * loaded, and the activity finishes with RESULT_OK. onCreate checks the network, shows a
 * non-cancelable progress dialog and starts AuthAndLoadDatabaseTask, which logs in and then runs
 * GettingDeviceList for the first page. That first result builds the adapter, and the adapter's
 * scroll listener asks for later pages. mDeviceInfoList is shared by the adapter and all the
 * tasks, and a null entry in it stands for the loading row; a search swaps its results into that
 * list and parks the browsing list in mDeviceInfoTempList so that closing the search view can
 * restore it.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.portal.Errors;
import jp.com.elnovel.meyoshigr.portal.PachinkoPortal;
import jp.com.elnovel.meyoshigr.utils.Debug;

public class DeviceListActivity extends ActivityBase {

    /**
     * Replaced in onCreate by getSpecValues(); importDevice writes the tapped device into its
     * basic part, and GettingDetailDevice hands it to parser to fill in the details.
     */
    private SpecValues mSetting = new SpecValues();
    private RecyclerView mRvDeviceList;
    private DeviceAdapter mDeviceAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mTvInfoNoFile;
    /**
     * The same list object is held by the adapter as mDeviceList, so every change made here must
     * be followed by a notify call. While a page request runs, a trailing null entry marks the
     * spinner row.
     */
    private List<SpecFieldInfo> mDeviceInfoList = new ArrayList<>();
    /**
     * Copy of the browsing list taken when the first search succeeds; empty means there is nothing
     * to restore. onClose moves it back and clears it, so the next search saves the list afresh.
     */
    private List<SpecFieldInfo> mDeviceInfoTempList = new ArrayList<>();
    /**
     * True until the first page arrives; it decides whether GettingDeviceList builds the adapter
     * or appends to the existing list.
     */
    private Boolean mIsFirstLoad = true;
    /**
     * Set to false while search results are shown, so scrolling to the end does not request more
     * pages; onClose sets it back to true after restoring the list.
     */
    private Boolean mIsLoadMore = true;
    private ProgressDialog mProgressDownload;
    private PachinkoPortal mPachinko = new PachinkoPortal();
    /**
     * Page passed to GettingDeviceList. It goes up only after a page that returned at least one
     * device, so after an empty page the same page number is requested on the next load-more.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        mSetting = getSpecValues();
        // The check only shows a dialog whose OK button finishes the activity; it does not stop
        // handleLoadDatabase, so the tasks below report their own failure if the network is down.
        handleConnectionInternet();
        handleLoadDatabase();
    }

    /**
     * Creates the progress dialog that search, device import and every failure path later show or
     * dismiss; it is created only here, so it must exist before any of those run.
     */
    private void handleLoadDatabase() {
        mProgressDownload = new ProgressDialog(this);
        mProgressDownload.setTitle(getString(R.string.dialog_connect_database_title));
        mProgressDownload.setMessage(getString(R.string.dialog_connect_database_message));
        mProgressDownload.setIcon(R.drawable.ic_connect_database);
        mProgressDownload.setCancelable(false);
        mProgressDownload.setIndeterminate(true);
        mProgressDownload.show();

        // Init view first
        initView();

        // Only a successful login starts GettingDeviceList. The first result of that task uses
        // mRvDeviceList, which is why initView runs before this line.
        new AuthAndLoadDatabaseTask().execute();

    }

    /**
     * Returns straight away in both cases, so callers carry on with their request while the alert
     * is up.
     */
    private void handleConnectionInternet() {
        if (!isNetworkAvailable(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle(getString(R.string.dialog_connect_internet_title));

            // set dialog message
            alertDialogBuilder
                    .setMessage(getString(R.string.dialog_connect_internet_message))
                    .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /**
     * Installs the toolbar as the action bar and looks up the list and the no-result text view
     * that the tasks below read.
     */
    private void initView() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_top);
        toolBar.setTitle(getString(R.string.device_list_title));
        toolBar.setLogo(R.mipmap.ic_launcher);
        setSupportActionBar(toolBar);
        toolBar.showOverflowMenu();

        // UI
        mRvDeviceList = (RecyclerView) findViewById(R.id.rv_device_list);
        mTvInfoNoFile = (TextView) findViewById(R.id.info);
    }

    private boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        // Counts as connected only when an active network exists and reports isConnected; the null
        // check comes first so isConnected is never called on null.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Submitting a query runs SearchingDeviceList; closing the search view puts back the list
     * saved before the first search.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device_list_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.setting_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Hides the no-result text from an earlier search; SearchingDeviceList shows it
                // again if this search finds nothing.
                mTvInfoNoFile.setVisibility(View.GONE);
                handleConnectionInternet();
                mProgressDownload.show();
                SearchingDeviceList gettingList = new SearchingDeviceList();
                gettingList.execute(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mTvInfoNoFile.setVisibility(View.GONE);
                // Restores only when a search saved the list. Closing without a successful search
                // leaves the list and mIsLoadMore unchanged.
                if (!mDeviceInfoTempList.isEmpty()) {
                    mDeviceInfoList.clear();
                    mDeviceInfoList.addAll(mDeviceInfoTempList);
                    mDeviceInfoTempList.clear();
                    mDeviceAdapter.notifyDataSetChanged();
                    mIsLoadMore = true;
                }

                return false;
            }
        });
        return true;
    }

    /**
     * Common failure path: dismisses the dialog, shows the load-failed toast and finishes without
     * setting RESULT_OK.
     */
    private void loadDatabaseFail() {
        mProgressDownload.dismiss();
        Toast.makeText(this, R.string.load_database_fail, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Fired by the adapter when scrolling reaches the last row. initData supplies a listener that
     * appends a loading row and requests the next page.
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Adapter over mDeviceInfoList that draws a device row for each non-null entry and a spinner
     * row for each null entry, and starts paging from its scroll listener.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        private List<SpecFieldInfo> mDeviceList;
        /**
         * Blocks further load-more calls from the moment one fires until GettingDeviceList calls
         * setLoaded.
         */
        private boolean isLoading;
        private int totalItemCount, lastVisibleItem;

        public DeviceAdapter(List<SpecFieldInfo> deviceList) {
            this.mDeviceList = deviceList;
            // Registers on mRvDeviceList, which initView has already found. The listener reads
            // mLinearLayoutManager, which initData assigns right after this constructor.
            mRvDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = mLinearLayoutManager.getItemCount();
                    lastVisibleItem = mLinearLayoutManager
                            .findLastVisibleItemPosition();
                    // Fires when the last row is visible. For example, with 20 items and
                    // lastVisibleItem 19, 20 <= 20 holds. It also needs mIsLoadMore (false during
                    // search) and isLoading false.
                    if (mIsLoadMore && !isLoading && totalItemCount <= (lastVisibleItem + 1)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so paging stays blocked until
                        // setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }


        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder that onLoadMore appends.
            return mDeviceList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Stays null only for a view type other than the two below, and getItemViewType
            // returns only those two.
            RecyclerView.ViewHolder vh = null;
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device_database, parent, false);
                vh = new DeviceViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading_item, parent, false);
                vh = new LoadingViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DeviceViewHolder) {
                final SpecFieldInfo device = mDeviceList.get(position);
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
                deviceViewHolder.tvName.setText(device.getName());
                // The listener is created again on each bind, so a recycled row imports the device
                // now at its position rather than an earlier one.
                deviceViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        importDevice(device);
                    }
                });

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return mDeviceList == null ? 0 : mDeviceList.size();
        }

        public void setLoaded() {
            isLoading = false;
        }

        /**
         * Writes the tapped device's fields into the object returned by mSetting.getBasic(), then
         * fetches the remaining details for its KisyuId in the background. The dialog shown here
         * is dismissed by GettingDetailDevice.
         */
        private void importDevice(SpecFieldInfo device) {
            mProgressDownload.show();

            final SpecFieldInfo basic = mSetting.getBasic();

            basic.setKisyuId(device.getKisyuId());
            basic.setName(device.getName());
            basic.setNormal(device.getNormal());
            basic.setTujyouDay(device.getTujyouDay());
            basic.setHighProbably(device.getHighProbably());
            basic.setProbablyVariation(device.getProbablyVariation());
            basic.setStLimit(device.getStLimit());
            basic.setPowerRate(device.getPowerRate());
            basic.setAtaka1(device.getAtaka1());
            basic.setAtaka2(device.getAtaka2());
            basic.setKadouDay(device.getKadouDay());
            basic.setKadouHuman(device.getKadouHuman());
            basic.setKatenRate(device.getKatenRate());
            basic.setDensapoRate(device.getDensapoRate());
            basic.setKoukanRate(device.getKoukanRate());
            basic.setKasidamaRate(device.getKasidamaRate());
            basic.setDenRate(device.getDenRate());
            basic.setDenRateT(device.getDenRateT());
            basic.setHesoShouka(device.getHesoShouka());
            basic.setDenShouka(device.getDenShouka());

            GettingDetailDevice gettingDetail = new GettingDetailDevice();
            gettingDetail.execute(device);
        }

        private class DeviceViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvName;
            private final ImageView imvIcon;
            private final View rootView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_device_name);
                imvIcon = (ImageView) itemView.findViewById(R.id.imv_device);
                rootView = itemView;
            }
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            }
        }
    }

    /**
     * Fills mSetting with the chosen device's details, then returns RESULT_OK. A failure ends with
     * the load-failed message instead.
     */
    private class GettingDetailDevice extends AsyncTask<SpecFieldInfo, Void, String> {

        @Override
        protected String doInBackground(SpecFieldInfo... params) {
            try {
                mPachinko.parser((int) params[0].getKisyuId(), mSetting);
            } catch (Errors.HttpServerWrongFormatException e) {
                Debug.error("Http Server Wrong Format Exception" + e);
                return null;
            } catch (Errors.HttpServerNetworkException e) {
                Debug.error("Http Server Network Exception" + e);
                return null;
            }
            // Any non-null string means success; a null from either catch sends onPostExecute down
            // the failure path.
            return "message";
        }

        @Override
        protected void onPostExecute(String message) {
            if (message == null) {
                loadDatabaseFail();
                return;
            }
            mProgressDownload.dismiss();

            Intent returnIntent = new Intent();
            // The intent carries no extras; the imported data is in mSetting.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Replaces the shown list with the search results. If the request fails, the shown list stays
     * and the load-failed message is shown.
     */
    private class SearchingDeviceList extends AsyncTask<String, Void, String> {

        /**
         * Filled on the background thread and read in onPostExecute; each submitted search uses a
         * new task instance.
         */
        private final List<SpecFieldInfo> tempList = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the submitted query text.
                tempList.addAll(mPachinko.searchDevices(params[0]));
            } catch (Errors.HttpServerWrongFormatException e) {
                Debug.error("Http Server Wrong Format Exception" + e);
                return null;
            } catch (Errors.HttpServerNetworkException e) {
                Debug.error("Http Server Network Exception" + e);
                return null;
            }

            return "message";
        }

        @Override
        protected void onPostExecute(String message) {
            if (message == null) {
                mProgressDownload.dismiss();
                Toast.makeText(DeviceListActivity.this, R.string.load_database_fail, Toast.LENGTH_LONG).show();
                return;
            }
            // Saves the shown list minus the loading row for onClose, unless an earlier search
            // already saved it.
            if (mDeviceInfoTempList.isEmpty()) {
                mDeviceInfoTempList.addAll(mDeviceInfoList);
                mDeviceInfoTempList.remove(null);
            }
            mDeviceInfoList.clear();
            // Results replace the contents of the same list object, so the adapter sees them after
            // the notify call below.
            mDeviceInfoList.addAll(tempList);

            mProgressDownload.dismiss();
            mDeviceAdapter.notifyDataSetChanged();
            mIsLoadMore = false;

            if (tempList.isEmpty()) {
                mTvInfoNoFile.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches one page of devices. The first result builds the adapter; later results replace the
     * loading row and are appended to the list.
     */
    private class GettingDeviceList extends AsyncTask<Integer, Void, Boolean> {
        private final List<SpecFieldInfo> tempList = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // params[0] is the page number, taken from mCurrentPage when the task starts.
                tempList.addAll(mPachinko.getSupportedDevices(params[0]));
                return true;
            } catch (Errors.HttpServerWrongFormatException e) {
                Debug.error("Http Server Wrong Format Exception" + e);
            } catch (Errors.HttpServerNetworkException e) {
                Debug.error("Http Server Network Exception" + e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!success) {
                Debug.error("ERROR: Load database failed");
                loadDatabaseFail();

            } else {
                // First load: the list is still empty and no adapter exists yet, so the devices
                // are added before initData attaches the adapter to them.
                if (mIsFirstLoad) {
                    mDeviceInfoList.addAll(tempList);
                    initData();
                    mProgressDownload.dismiss();
                    mIsFirstLoad = false;
                } else {
                    // When the list holds only the placeholder (size 1), nothing is removed and
                    // setLoaded is not called, so isLoading stays true and no further page is
                    // requested.
                    if (mDeviceInfoList.size() > 1) {
                        // Removes the trailing null added by onLoadMore. notifyItemRemoved gets
                        // its old index, which equals the new size; with 21 entries the null sits
                        // at 20, and after removal the size is 20.
                        mDeviceInfoList.remove(mDeviceInfoList.size() - 1);
                        mDeviceAdapter.notifyItemRemoved(mDeviceInfoList.size());

                        mDeviceInfoList.addAll(tempList);
                        mDeviceAdapter.notifyDataSetChanged();
                        mDeviceAdapter.setLoaded();
                    }
                }

                if (!tempList.isEmpty()) {
                    mCurrentPage++;
                }
            }
        }

        /**
         * Runs only on the first successful page. It creates the layout manager before the first
         * scroll so that the adapter's listener can read it.
         */
        private void initData() {
            mDeviceAdapter = new DeviceAdapter(mDeviceInfoList);
            mLinearLayoutManager = new LinearLayoutManager(DeviceListActivity.this.getApplicationContext());
            mRvDeviceList.setLayoutManager(mLinearLayoutManager);
            mRvDeviceList.setItemAnimator(new DefaultItemAnimator());
            mRvDeviceList.setAdapter(mDeviceAdapter);
            mDeviceAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    handleConnectionInternet();
                    // getItemViewType turns this null into the spinner row; GettingDeviceList
                    // removes it when the page arrives.
                    mDeviceInfoList.add(null);
                    mDeviceAdapter.notifyItemInserted(mDeviceInfoList.size() - 1);
                    GettingDeviceList gettingList = new GettingDeviceList();
                    gettingList.execute(mCurrentPage);
                }
            });
        }
    }

    /**
     * Logs in before any list request. A false login means access denied, a wrong-format exception
     * means a server failure, and only a successful login loads the first page.
     */
    class AuthAndLoadDatabaseTask extends AsyncTask<Void, Void, Boolean> {
        private boolean mAccessDenied = false;

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                mAccessDenied = false;
                boolean ret = mPachinko.login();
                if (!ret) {
                    Debug.error("ERROR: Cannot login to pachinko device. Access denied");
                    mAccessDenied = true;
                }
                // Returns true even when access is denied; mAccessDenied carries that case to
                // onPostExecute.
                return true;

            } catch (Errors.HttpServerWrongFormatException e) {
                Debug.error("ERROR: Server or connect error");
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if (!success) {
                loadDatabaseFail();

            } else if (mAccessDenied) {
                mProgressDownload.dismiss();
                Toast.makeText(DeviceListActivity.this, R.string.load_database_access_denied, Toast.LENGTH_LONG).show();
                finish();

            } else {
                // mCurrentPage is still 1 here, because it goes up only after a page with results.
                new GettingDeviceList().execute(mCurrentPage);
            }
        }

    }
}
