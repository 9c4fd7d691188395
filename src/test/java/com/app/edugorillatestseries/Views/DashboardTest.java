/*
 * Each test opens a fresh MainDashboard with its own launch intent and checks the result on the
 * main looper. Analytics events are read back from the MoEHelper log tag, and update-flow calls
 * from the AppUpdateManager tag. The open helper here is also used by BackendJobsTest.
 */
package com.app.edugorillatestseries.Views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.edugorillatestseries.Modals.PopularExamModel;
import com.app.edugorillatestseries.R;
import com.google.android.play.core.appupdate.AppUpdateManager;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Opening the dashboard, its tabs, launch extras, walkthrough, back key and update check. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * setup runs create, start and resume and makes the activity visible; the idle call then runs
     * any work those steps posted to the main looper.
     */
    static MainDashboard open(Intent intent) {
        MainDashboard dashboard = Robolectric.buildActivity(MainDashboard.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return dashboard;
    }

    /**
     * Joins every message logged under MoEHelper, oldest first, so tests can match the order of
     * events.
     */
    static String events() {
        return ShadowLog.getLogsForTag("MoEHelper").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Compares drawables by constant state, which matches when both come from the same resource,
     * and also checks the label's current text colour.
     */
    private static void assertTab(MainDashboard dashboard, int icon, int label, int drawable, int color) {
        ImageView iconView = dashboard.tl_bottom_nav.findViewById(icon);
        assertEquals(dashboard.getResources().getDrawable(drawable).getConstantState(), iconView.getDrawable().getConstantState());
        assertEquals(dashboard.getColor(color), ((TextView) dashboard.tl_bottom_nav.findViewById(label)).getCurrentTextColor());
    }

    @Test
    public void opensWithHomeSelected() {
        MainDashboard dashboard = open(new Intent());
        assertNotNull(dashboard.drawer);
        // Three tabs, with Home at position 0 selected on a plain launch.
        assertEquals(3, dashboard.tl_bottom_nav.getTabCount());
        assertEquals(0, dashboard.tl_bottom_nav.getSelectedTabPosition());
        assertTab(dashboard, R.id.ic_home, R.id.tv_home, R.drawable.ic_home_selected, R.color.edugorilla_red);
        assertTab(dashboard, R.id.ic_assessment, R.id.tv_mytest, R.drawable.ic_test_unselected, R.color.html_black);
        assertEquals("v01.01.141", dashboard.app_version.getText().toString());
        // No status_check flag is set, so the notification bell stays hidden.
        assertEquals(View.GONE, dashboard.rl_notification.getVisibility());
    }

    @Test
    public void tabsSwitchPageHighlightAndEvent() {
        MainDashboard dashboard = open(new Intent());
        // Selecting a tab moves the pager to the same index and swaps the icons and colours of the
        // old and new tabs.
        dashboard.tl_bottom_nav.getTabAt(1).select();
        assertEquals(1, dashboard.vp_dashbord.getCurrentItem());
        assertTab(dashboard, R.id.ic_assessment, R.id.tv_mytest, R.drawable.ic_test_selected, R.color.edugorilla_red);
        assertTab(dashboard, R.id.ic_home, R.id.tv_home, R.drawable.ic_home_unselected, R.color.html_black);
        dashboard.tl_bottom_nav.getTabAt(2).select();
        assertEquals(2, dashboard.vp_dashbord.getCurrentItem());
        assertTab(dashboard, R.id.ic_my_package, R.id.tv_mypack, R.drawable.ic_my_packages, R.color.edugorilla_red);
        assertTab(dashboard, R.id.ic_assessment, R.id.tv_mytest, R.drawable.ic_test_unselected, R.color.html_black);
        dashboard.tl_bottom_nav.getTabAt(0).select();
        assertTab(dashboard, R.id.ic_home, R.id.tv_home, R.drawable.ic_home_selected, R.color.edugorilla_red);
        assertTab(dashboard, R.id.ic_my_package, R.id.tv_mypack, R.drawable.ic_my_packages_unselected, R.color.html_black);
        // One event per selection, in order: my_tests, then my_packages, then main_dashboard.
        assertTrue(events(), events().matches("(?s).*my_tests.*my_packages.*main_dashboard.*"));
    }

    @Test
    public void launchExtrasPickTheTab() {
        // The tab extra counts from 1, so "3" opens position 2, and the extra is removed once it
        // has been used.
        MainDashboard dashboard = open(new Intent().putExtra("tab", "3"));
        assertEquals(2, dashboard.vp_dashbord.getCurrentItem());
        assertNull(dashboard.getIntent().getStringExtra("tab"));
        // Values outside 1 to 3, or values that are not numbers, fall back to Home.
        for (String outOfRange : new String[]{"0", "4", "x"})
            assertEquals(outOfRange, 0, open(new Intent().putExtra("tab", outOfRange)).tl_bottom_nav.getSelectedTabPosition());
        // switch_to_exams selects tab 1, home sets it back to 0, and show_bought_packages
        // overrides both with 2.
        assertEquals(1, open(new Intent().putExtra("switch_to_exams", true)).tl_bottom_nav.getSelectedTabPosition());
        assertEquals(0, open(new Intent().putExtra("switch_to_exams", true).putExtra("home", true)).tl_bottom_nav.getSelectedTabPosition());
        dashboard = open(new Intent().putExtra("switch_to_exams", true).putExtra("home", true).putExtra("show_bought_packages", true));
        assertEquals(2, dashboard.tl_bottom_nav.getSelectedTabPosition());
        // selectFragment moves the pager directly to the given position.
        dashboard.selectFragment(1);
        assertEquals(1, dashboard.vp_dashbord.getCurrentItem());
    }

    /**
     * Looks for the walkthrough title anywhere in the window; returns null once the overlay is
     * gone.
     */
    private static String walkthroughTitle(MainDashboard dashboard) {
        View title = dashboard.getWindow().getDecorView().findViewById(R.id.tv_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    @Test
    public void walkthroughShowsOnceOnFirstLaunch() {
        MainDashboard dashboard = open(new Intent());
        assertEquals("My Tests", walkthroughTitle(dashboard));
        // The overlay layer sits two parents above its title, and each click on it moves the
        // walkthrough forward one step.
        View layer = (View) dashboard.getWindow().getDecorView().findViewById(R.id.tv_title).getParent().getParent();
        layer.performClick();
        assertEquals("My Packages", walkthroughTitle(dashboard));
        layer.performClick();
        // Runs a second of main-thread work so the removal after the last step can finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(walkthroughTitle(dashboard));
        assertNull(layer.getParent());
        // The ShowCase flag turns false after the last step, so a new dashboard shows no
        // walkthrough.
        assertFalse(dashboard.getSharedPreferences("ShowCase", Context.MODE_PRIVATE).getBoolean("MainDasboard-traverse", true));
        assertNull(walkthroughTitle(open(new Intent())));
    }

    @Test
    public void backGoesHomeThenNeedsTwoPressesWithinTwoSeconds() {
        MainDashboard dashboard = open(new Intent());
        dashboard.tl_bottom_nav.getTabAt(2).select();
        String tapBack = dashboard.getString(R.string.tap_back_message);
        // On another tab, the first back press only returns to Home and shows no toast.
        dashboard.onBackPressed();
        assertEquals(0, dashboard.tl_bottom_nav.getSelectedTabPosition());
        assertFalse(ShadowToast.showedToast(tapBack));
        // On Home, a press shows the tap-back toast and opens a two-second window for a second
        // press.
        dashboard.onBackPressed();
        assertTrue(ShadowToast.showedToast(tapBack));
        assertFalse(dashboard.isFinishing());
        // 2100 ms goes past that window, so the next press counts as a first press again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        dashboard.onBackPressed();
        assertTrue(ShadowToast.showedToast(tapBack));
        assertFalse(dashboard.isFinishing());
        // A second press inside the window finishes the activity.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void updateFlowStartsOnlyWhenAnUpdateIsAvailable() {
        open(new Intent());
        // With no update available, nothing is logged under AppUpdateManager.
        assertTrue(ShadowLog.getLogsForTag("AppUpdateManager").isEmpty());
        // The available version code is static, so it is reset in finally to keep it out of later
        // tests.
        AppUpdateManager.setAvailableVersionCode(142);
        try {
            open(new Intent());
        } finally {
            AppUpdateManager.setAvailableVersionCode(0);
        }
        // The first logged call must start the flow with request code 1212.
        assertEquals("startUpdateFlowForResult type 1 requestCode 1212", ShadowLog.getLogsForTag("AppUpdateManager").get(0).msg);
    }

    @Test
    public void popularExamModelCompletesImageUrlAndCount() {
        Context context = RuntimeEnvironment.getApplication();
        String baseUrl = context.getString(R.string.base_url);
        // A relative image path gets base_url and a slash in front of it, and the count gets "
        // Tests" appended.
        PopularExamModel relative = new PopularExamModel("Agronomy", "exams/agronomy", "12", "static/images/agronomy.png", context);
        assertEquals(baseUrl + "/static/images/agronomy.png", relative.getImageurl());
        assertEquals("12 Tests", relative.getTests_count());
        // A URL that already starts with base_url is kept unchanged.
        assertEquals(baseUrl + "/x.png", new PopularExamModel("A", "a", "1", baseUrl + "/x.png", context).getImageurl());
    }
}
