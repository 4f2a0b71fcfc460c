/*
 * Drives SettingActivity and DeviceListActivity against StandInServer, which is started once for
 * the class and stopped after it. Before each test, and again after each change to
 * PachinkoPortal's static password or base URL, point() sets the portal up so the next step talks
 * to the server. Requests finish on background threads, so every check waits in waitFor, which
 * idles the main looper until the expected state appears. Rows are read by binding them through
 * the adapter, which also reaches rows below the low screen. The tests cover paging, searching,
 * importing a tapped device, and the error toasts.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.portal.PachinkoPortal;
import jp.com.elnovel.meyoshigr.portal.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loading a spec from the device database, here its stand-in started for this class. The
 * screen is kept low so that the first page does not fill it and paging waits for a scroll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h100dp")
public class DeviceListActivityTest {
    /**
     * Device names as the server sends them; the first page holds the two Sakura entries and the
     * second page holds Umi and Hoshi.
     */
    private static final String SAKURA199 = "CRさくら Sakura 199";
    private static final String SAKURA319 = "CRさくら Sakura 319";
    private static final String UMI = "CR海 Umi ST";
    private static final String HOSHI = "CR星空 Hoshi Light";

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    /**
     * Tests set PachinkoPortal.sPassword and sBaseUrl, which are static, so each test starts by
     * setting the portal up again.
     */
    @Before
    public void pointAtStandIn() {
        StandInServer.point();
    }

    /** Runs the main looper until the background tasks have brought the condition about. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 tries of 20 ms, about 20 seconds, before the final assertion fails with
        // "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling delivers results that the background tasks posted to the main thread, so the
            // condition can change between tries.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The rows the list holds, each bound as the adapter binds it; null for a loading row. */
    private static List<View> rows(RecyclerView rv) {
        // A null adapter means the first page has not arrived yet and gives an empty list.
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each row gets a fresh view holder bound to its position, independent of what the
            // screen has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A row without tv_device_name is the loading row and is recorded as null.
            rows.add(holder.itemView.findViewById(R.id.tv_device_name) == null ? null : holder.itemView);
        }
        return rows;
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (View row : rows(rv)) {
            // The null is kept so that waitFor can tell that a loading row is still in the list.
            names.add(row == null ? null : ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void loadDatabasePagesSearchesAndImportsTheTappedDevice() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The button opens a dialog, and its loadDatabase choice starts DeviceListActivity for a
        // result.
        setting.findViewById(R.id.bt_open_database).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.loadDatabase).performClick();
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), started.intent.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, started.intent).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_device_list);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(Arrays.asList(SAKURA199, SAKURA319), names(rv));

        // Scrolling to the end asks for the next page. The list is complete only when it holds
        // four names and no loading row.
        rv.scrollBy(0, 1000);
        waitFor(() -> names(rv).size() == 4 && !names(rv).contains(null));
        assertEquals(Arrays.asList(SAKURA199, SAKURA319, UMI, HOSHI), names(rv));

        Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbar_top);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.setting_search).getActionView();
        View info = list.findViewById(R.id.info);
        // The search view is expanded before the query is set; passing true submits the query,
        // which starts the search request.
        search.setIconified(false);
        search.setQuery("Sakura", true);
        waitFor(() -> names(rv).size() == 2);
        assertEquals(Arrays.asList(SAKURA199, SAKURA319), names(rv));
        // The info view is hidden while results are shown and visible when a search finds nothing.
        assertEquals(View.GONE, info.getVisibility());
        search.setQuery("nothing like it", true);
        waitFor(() -> names(rv).isEmpty());
        assertEquals(View.VISIBLE, info.getVisibility());

        // The close button clears the text first, then closes the search.
        search.findViewById(R.id.search_close_btn).performClick();
        // After the second click the unfiltered list is shown again, and the info view is hidden.
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals(Arrays.asList(SAKURA199, SAKURA319, UMI, HOSHI), names(rv));
        assertEquals(View.GONE, info.getVisibility());

        // Clicking the bound row view runs the adapter's click handling for position 1, SAKURA319,
        // which loads that device's spec.
        rows(rv).get(1).performClick();
        waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        SpecValues specs = ((PachinkoApplication) RuntimeEnvironment.getApplication()).getSpecValues();
        assertEquals(SAKURA319, specs.getBasic().getName());
        // These values come from the server's detail for that device.
        assertEquals(102, specs.getBasic().getKisyuId());
        assertEquals(1.5, specs.getBasic().getPowerRate(), 0);
        assertEquals(319.6, specs.getBasic().getNormal(), 0);
        assertEquals(3, specs.getStates().size());
        assertEquals(5, specs.getHesoList().size());
        assertEquals(5, specs.getDenchyuList().size());
        assertEquals(40, specs.getDenchyuList().get(2).getAllocation(), 0);
        assertEquals(2, specs.getDedamaList().size());
        assertEquals(8, specs.getDedamaList().get(1).getNumWin());

        // The result is forwarded to SettingActivity by hand; its subtitle then names the imported
        // device.
        shadowOf(setting).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.setting_device) + SAKURA319,
                ((Toolbar) setting.findViewById(R.id.toolbar_top)).getSubtitle().toString());
    }

    /**
     * Starts the list with no intent extras, waits for it to finish on its own, and checks the
     * last toast against the given string.
     */
    private void assertEndsWithToast(int message) throws InterruptedException {
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        waitFor(list::isFinishing);
        assertEquals(list.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongAccountOrStoppedServerEndsWithToast() throws Exception {
        // A wrong password makes the server refuse access, which the list reports as access
        // denied.
        PachinkoPortal.sPassword = "wrong";
        assertEndsWithToast(R.string.load_database_access_denied);

        StandInServer.point();
        // An address where no server answers gives the general load failure.
        PachinkoPortal.sBaseUrl = StandInServer.deadUrl();
        assertEndsWithToast(R.string.load_database_fail);

        // The server stops after the list came: the tapped device is not loaded.
        StandInServer.point();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_device_list);
        waitFor(() -> rv.getAdapter() != null);
        // The URL is switched only after the first page has arrived, so only the request for the
        // tapped device fails and the activity ends with RESULT_CANCELED.
        PachinkoPortal.sBaseUrl = StandInServer.deadUrl();
        rows(rv).get(0).performClick();
        waitFor(list::isFinishing);
        assertEquals(list.getString(R.string.load_database_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }
}
