/*
 * Resolves the package's MAIN/LAUNCHER activity through the package manager, starts it with that
 * intent under Robolectric, and checks its first screen: toolbar title and logo, tab titles, and
 * the two button labels. The screen is printed before any expected value is asserted, so the
 * output appears even when an assertion fails.
 */
package jp.com.elnovel.meyoshigr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: starts the launcher activity and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheSettingsScreen() throws Exception {
        // setPackage limits the lookup to this application, so a launcher activity of another
        // installed package cannot be the match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With flags 0 this returns the best matching activity, or null when the manifest declares
        // none, which the next assertion reports.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", info);
        String name = info.activityInfo.name;
        // Making the intent explicit lets the activity receive the same intent the lookup used.
        intent.setClassName(info.activityInfo.packageName, name);
        // The class comes from a runtime name, hence the unchecked cast; setup() runs the activity
        // through its creation and resume so its views exist.
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(name), intent).setup().get();

        assertTrue(activity.getApplication() instanceof PachinkoApplication);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_top);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder tabTitles = new StringBuilder();
        // Titles are joined with " | " and nothing before the first, so four tabs A to D give "A |
        // B | C | D" and no tabs give an empty string.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        String load = ((Button) activity.findViewById(R.id.bt_open_database)).getText().toString();
        String sim = ((Button) activity.findViewById(R.id.bt_simulator)).getText().toString();
        System.out.println("Launcher activity: " + name + " (application "
                + activity.getApplication().getClass().getSimpleName() + ")");
        System.out.println("Toolbar: " + toolbar.getTitle() + (toolbar.getLogo() != null ? " [logo]" : " [no logo]"));
        System.out.println("Tabs: " + tabTitles);
        System.out.println("Buttons: " + load + " | " + sim);

        // The launcher must be SettingActivity; the remaining assertions then check that screen's
        // resources and labels.
        assertEquals("jp.com.elnovel.meyoshigr.activity.SettingActivity", name);
        assertEquals(activity.getString(R.string.setting_screen_title), toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
        assertEquals("基本 | 時間 | その他 | 出玉", tabTitles.toString());
        assertEquals("読込", load);
        assertEquals("シミュレーター", sim);
    }
}
