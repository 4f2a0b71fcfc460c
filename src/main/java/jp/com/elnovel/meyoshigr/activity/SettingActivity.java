/*
 * Runs a settings screen with a toolbar and four tabbed fragments in a ViewPager, all of which
 * read and write the shared spec values returned by getSpecValues(). Buttons and menu items start
 * other activities to load a model file, save, view spec detail or run the calculator. Results
 * come back through onActivityResult, which updates the subtitle and makes every tab reload.
 * Before the user leaves a tab, or before the simulator or save screen opens, the shown tab's
 * onSaveData copies its inputs into the shared values. The page-change listener is attached only
 * between onResume and onPause.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;

public class SettingActivity extends ActivityBase {
    /**
     * Request codes for onActivityResult. REQUEST_SELECT_FILE is used by both the
     * DeviceListActivity and DeviceFileActivity launches, so both results take the same branch.
     * REQUEST_SAVE_FILE is also used by the spec detail launch, so an OK result from that screen
     * also refreshes the tabs with false.
     */
    private static final int REQUEST_SELECT_FILE = 1;
    private static final int REQUEST_SAVE_FILE = 2;
    private static final int REQUEST_PERMISSION_READ = 3;

    /**
     * MIME type string set on the explicit intents that open the file and device list screens.
     */
    private static final String FILE_EXTEND_TYPE = "file/*";
    private ViewPager mViewPager;
    /**
     * Index of the page most recently passed to onPageSelected; it starts at 0 to match the first
     * page the pager shows, and decides which tab is saved when a swipe settles.
     */
    private int mLastTab = 0;
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // initView must run first because it assigns mViewPager, which the click handlers set up
        // in handleAction use through saveDataInCurrentPage.
        initView();
        handleAction();
    }

    /**
     * ボタンのイベント等処理を実装
     */
    private void handleAction() {
        // LoadFileボタンクリックイベント
        findViewById(R.id.bt_open_database).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The load dialog offers two paths, a file list after the permission check or the
                // device list, while OK only closes it.
                final DialogBase dialog = new DialogBase(SettingActivity.this);
                dialog.setTitle(R.string.dialog_load_database_title);
                dialog.setContentView(R.layout.custom_load_dialog);

                // OKボタンクリック処理
                final Button btOk = (Button) dialog.findViewById(R.id.bt_load_ok);
                if (btOk != null) {
                    btOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                // LoadFileリンクをクリック処理
                final View tvLoadFile = dialog.findViewById(R.id.loadFile);
                if (tvLoadFile != null) {
                    tvLoadFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The file screen opens either at once or, if a runtime permission
                            // prompt is shown, later from onRequestPermissionsResult.
                            checkPermissionToRead();
                            dialog.dismiss();
                        }
                    });
                }

                // Load Databaseリンクをクリック処理
                final View tvLoadDatabase = dialog.findViewById(R.id.loadDatabase);
                if (tvLoadDatabase != null) {
                    tvLoadDatabase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDatabase();
                            dialog.dismiss();
                        }
                    });
                }

                dialog.show();
            }
        });

        // SIMULATORボタンクリックイベント
        findViewById(R.id.bt_simulator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 機種一覧モデル
                SpecValues specValues = getSpecValues();
                SpecFieldInfo basic = specValues.getBasic();
                String modelName = basic.getName();

                // A null model name means no model has been loaded, so the simulator is refused
                // with a toast.
                if (modelName == null) {
                    // 機種が設定されていない状態
                    Toast.makeText(SettingActivity.this, getString(R.string.notice_have_no_device), Toast.LENGTH_LONG).show();
                } else {
                    // Save current data
                    saveDataInCurrentPage();

                    // CalculatorDataActivity
                    Intent intent = new Intent(getApplicationContext(), CalculatorDataActivity.class);
                    // The shown tab is saved just before this launch so the calculator screen sees
                    // the user's latest edits.
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * データベースを読み込み呼び出し処理
     */
    private void loadDatabase() {
        // Launch Device List Activity
        Intent intent = new Intent(this, DeviceListActivity.class);
        intent.setType(FILE_EXTEND_TYPE);
        startActivityForResult(intent, REQUEST_SELECT_FILE);
    }

    /**
     * 現在のページの設定データを保存
     */
    private void saveDataInCurrentPage() {
        // getItem returns the same fragment instance held in the adapter's list, so onSaveData
        // writes that tab's current inputs into the shared values; only the shown page is saved
        // here.
        ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();
        int currentPage = mViewPager.getCurrentItem();
        SettingFragmentPresenter fragment = (SettingFragmentPresenter) adapter.getItem(currentPage);
        if (fragment != null) {
            Debug.normal("Save data in cuttent tab:" + currentPage);
            fragment.onSaveData();
        }
    }

    /**
     * データを更新する
     *
     * @param isInit true: 機種データを読み込んだ場合, false: 機種データを保存した場合
     */
    private void refreshData(boolean isInit) {
        // Calls onInvalidate on every tab in adapter order, passing isInit through unchanged; with
        // the four tabs added in setupViewPager, that is four calls.
        ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            SettingFragmentPresenter fragment = (SettingFragmentPresenter) adapter.getItem(i);
            fragment.onInvalidate(isInit);
        }
    }

    /**
     * 画面のデフォルトビューを初期化
     */
    private void initView() {
        // Add Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top);
        // Toolbarの表示タイトル
        mToolBar.setTitle(getString(R.string.setting_screen_title));
        // タイトルのロゴ
        mToolBar.setLogo(R.mipmap.ic_launcher);
        // Registering the toolbar as the action bar is what makes onCreateOptionsMenu place the
        // setting menu items on it.
        setSupportActionBar(mToolBar);
        //オーバーフローメニューを表示
        mToolBar.showOverflowMenu();

        // 機種一覧モデル
        SpecValues specValues = getSpecValues();
        SpecFieldInfo basic = specValues.getBasic();
        String modelName = basic.getName();
        // On creation the subtitle shows the bare model name, whereas onActivityResult prefixes it
        // with the setting_device string.
        if (modelName != null) {
            // タイトルを選択する機種に変更
            mToolBar.setSubtitle(modelName);
        }

        // Set the adapter
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(mViewPager);

        //Set the TabLayout
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // This must follow setupViewPager because the TabLayout builds its tabs from the adapter's
        // page count and getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the three setting items as handled; any other item is passed to the
        // superclass, and its answer is returned.
        boolean result = true;
        // selection regarding action item on action bar
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.setting_read: {
                checkPermissionToRead();
                break;
            }
            case R.id.setting_save: {
                // Save data activity
                Intent intent = new Intent(this, SaveDataActivity.class);
                // The new activity is created only after this handler returns on the main thread,
                // so the tab data saved on the next line is already in the shared values when that
                // screen starts.
                startActivityForResult(intent, REQUEST_SAVE_FILE);
                // Save current data
                saveDataInCurrentPage();
                break;
            }
            case R.id.setting_spec: {
                handleViewSpecDetail();
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The model name is read once after the child activity returns and is used by both
        // branches below.
        SpecValues specValues = getSpecValues();
        SpecFieldInfo basic = specValues.getBasic();
        String modelName = basic.getName();

        // After a file or device is chosen, all tabs reload with isInit true even when no model
        // name is set; only the subtitle depends on the name.
        if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_OK) {
            if (modelName != null) {
                // タイトルを選択する機種に変更
                mToolBar.setSubtitle(getString(R.string.setting_device) + modelName);
            }
            // 機種データを読み込んでタブ内ウィンドウに表示
            refreshData(true);
        }

        // After a save or spec-detail screen returns OK, the subtitle and tabs update only when a
        // model is set.
        if (requestCode == REQUEST_SAVE_FILE && resultCode == Activity.RESULT_OK) {
            if (modelName != null) {
                // タイトルを選択する機種に変更
                mToolBar.setSubtitle(getString(R.string.setting_device) + modelName);
                // タブ内ウィンドウの表示を更新
                refreshData(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_READ) {
            // When permission is granted, checkPermissionToRead runs again, now finds the
            // permission held, and opens DeviceFileActivity. An empty result array, as from a
            // cancelled request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // パーミッションを追加して、SDカードにアクセスできるようになった場合
                checkPermissionToRead();
            } else {
                // パーミッションが無効の場合
                Toast.makeText(this, getString(R.string.notice_cannot_access_sdcard), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tabメインに表示するメタデータを生成
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // Tabs are indexed in the order they are added (basic 0, time 1, extra 2, output 3);
        // getItem, getPageTitle and mLastTab all use these indices.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SettingBasicFragment(), getString(R.string.setting_tab_one));
        adapter.addFragment(new SettingTimeFragment(), getString(R.string.setting_tab_two));
        adapter.addFragment(new SettingExtraFragment(), getString(R.string.setting_tab_three));
        adapter.addFragment(new SettingOutputFragment(), getString(R.string.setting_tab_four));
        viewPager.setAdapter(adapter);
    }

    /**
     * 読み込み権限を確認して機種を選択する処理
     */
    private void checkPermissionToRead() {
        // Check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            // Runtime permission is asked only on Android 6.0 (API 23) and later when it is not
            // yet held; on older versions, or once granted, the file screen opens directly.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_READ);
        } else {
            // Devices list activity
            Intent intent = new Intent(this, DeviceFileActivity.class);
            intent.setType(FILE_EXTEND_TYPE);
            startActivityForResult(intent, REQUEST_SELECT_FILE);
        }
    }

    /**
     * 機種の仕様詳細を表示する処理
     */
    private void handleViewSpecDetail() {
        SpecValues specValues = getSpecValues();
        SpecFieldInfo basic = specValues.getBasic();
        String modelName = basic.getName();

        // Spec detail needs a loaded model; it is started with REQUEST_SAVE_FILE, so its OK result
        // refreshes the tabs like a save does.
        if (modelName != null) {
            Intent intent = new Intent(SettingActivity.this, SpecDetailActivity.class);
            startActivityForResult(intent, REQUEST_SAVE_FILE);
        } else {
            // 機種が設定されていない状態
            Toast.makeText(SettingActivity.this, getString(R.string.notice_have_no_device), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps each tab in step with the shared values during swipes by saving the page being left
     * and reloading the page shown.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The newly shown tab reloads from the shared values, picking up edits saved from
            // other tabs, and is then recorded as the last tab.
            ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();
            SettingFragmentPresenter fragment = (SettingFragmentPresenter) adapter.getItem(position);
            fragment.onInvalidate(false);
            // 最終選択ページを取得
            mLastTab = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When a swipe settles, the tab recorded by the latest onPageSelected is saved.
            // mLastTab starts at 0 and takes only page positions, so the non-negative check does
            // not skip any save here.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                // Save current data
                if (mLastTab >= 0) {
                    ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();
                    SettingFragmentPresenter fragment = (SettingFragmentPresenter) adapter.getItem(mLastTab);
                    Debug.normal("Save data in tab:" + mLastTab);
                    fragment.onSaveData();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so swipes are tracked only while the
        // screen is in the foreground and it is never registered twice.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
    }


    /**
     * ViewPagerAdapter Class
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * These are parallel lists: the title at each index labels the fragment at the same index.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating a new one, which lets the activity
            // call the presenter methods on the live tab; a position outside 0 to 3 throws from
            // the list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
