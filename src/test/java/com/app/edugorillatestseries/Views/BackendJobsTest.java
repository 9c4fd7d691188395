/*
 * Drives MainDashboard against the backend replacement. The backend is started fresh before each
 * test on the base_url port, with a data object the test can edit, and stopped after the test.
 * Tests wait on the main looper for results of the dashboard's asynchronous backend calls.
 */
package com.app.edugorillatestseries.Views;

import static android.os.Looper.getMainLooper;
import static com.app.edugorillatestseries.Views.DashboardTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.edugorillatestseries.CustomDialogs.CustomAlertDialog;
import com.app.edugorillatestseries.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import backend.BackendServer;

import java.time.YearMonth;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's jobs that call the backend, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * The same object the backend serves from, so edits here change its later responses, and
     * sessions it removes disappear here too.
     */
    private JsonObject data;
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        data = BackendServer.readData();
        backend = new BackendServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort(), data);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Retries for up to 500 rounds of idling plus 10 ms, about five seconds, then asserts, so a
     * timeout fails with the condition still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Marks the user as logged in with a session cookie, which the ApiClient interceptor attaches
     * to each request.
     */
    private static void logIn(String session) {
        Prefs.putBoolean("is_logged_in", true);
        Prefs.putString("cookie", "session=" + session);
    }

    @Test
    public void queryTypesLoadAndBackendDownShowsToast() throws Exception {
        // Cleared first because the static field outlives any one activity, so the wait below sees
        // this load and not an earlier one.
        MainDashboard.feedback_list = null;
        open(new Intent());
        waitFor(() -> MainDashboard.feedback_list != null);
        assertEquals(Arrays.asList("Payment issue", "Test not loading", "Wrong answer key", "Other"), MainDashboard.feedback_list);
        // With the backend down, the next dashboard's request fails to connect; that must show the
        // toast without closing the screen.
        backend.stop();
        MainDashboard dashboard = open(new Intent());
        waitFor(() -> "Could not reach to server!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void profileCardFillsDrawerHeaderWhenLoggedIn() throws Exception {
        MainDashboard dashboard = open(new Intent());
        // When logged out, the header keeps its placeholder greeting and default image.
        assertEquals(dashboard.getString(R.string.heythere), dashboard.user_name.getText().toString());
        assertEquals(dashboard.getDrawable(R.drawable.ic_account_balance_black_24dp).getConstantState(),
                dashboard.profile_image.getDrawable().getConstantState());
        logIn("7d3f9a21");
        MainDashboard loggedIn = open(new Intent());
        // Waits for a downloaded bitmap 40 pixels wide, which is the profile image the backend
        // returns for this session, in place of the default drawable.
        waitFor(() -> loggedIn.profile_image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) loggedIn.profile_image.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals("Asha Verma", loggedIn.user_name.getText().toString());
        // Besides filling the header, the profile card's fields are saved to Prefs under email,
        // mobile and full_name.
        assertEquals("asha.verma@example.com", Prefs.getString("email", ""));
        assertEquals("+91 98765 43210", Prefs.getString("mobile", ""));
        assertEquals("Asha Verma", Prefs.getString("full_name", ""));
    }

    @Test
    public void unknownSessionLogsOut() throws Exception {
        // A session the backend does not know makes the dashboard finish, show the
        // logged-in-somewhere-else toast, open LandingActivity and clear is_logged_in.
        logIn("ended");
        MainDashboard dashboard = open(new Intent());
        waitFor(dashboard::isFinishing);
        assertEquals(dashboard.getString(R.string.logged_in_somewhere_else), ShadowToast.getTextOfLatestToast());
        assertEquals(LandingActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Prefs.getBoolean("is_logged_in", true));
    }

    @Test
    public void badgeCountsThisMonthsTestsNotEnded() throws Exception {
        MainDashboard dashboard = open(new Intent());
        // Without the status_check flag, the bell stays hidden and no count is set.
        assertEquals(View.GONE, dashboard.rl_notification.getVisibility());
        assertEquals("", dashboard.tv_count.getText().toString());
        YearMonth month = YearMonth.now();
        JsonArray tests = new JsonArray();
        // Of these end times, only the two at the very end of this month lie ahead of now. The
        // first-day time has already passed, and the last one falls next month, which gives the
        // expected count of 2.
        for (String end : new String[]{month.atDay(1) + " 00:00:01", month.atEndOfMonth() + " 23:59:58",
                month.atEndOfMonth() + " 23:59:59", month.plusMonths(1).atDay(2) + " 10:00:00"}) {
            JsonObject test = new JsonObject();
            test.addProperty("sch_end", end + "+00");
            tests.add(test);
        }
        data.add("upcoming_tests", tests);
        // commit writes synchronously, so the dashboard opened next already sees the flag.
        dashboard.getSharedPreferences("status_check", Context.MODE_PRIVATE).edit().putBoolean("active_classroom_assistant", true).commit();
        MainDashboard withBell = open(new Intent());
        assertEquals(View.VISIBLE, withBell.rl_notification.getVisibility());
        waitFor(() -> withBell.tv_count.getText().length() > 0);
        assertEquals("2", withBell.tv_count.getText().toString());
    }

    /**
     * Clicks logout in the drawer and checks the confirmation text. It then presses btn_3 to
     * confirm or btn_1 to cancel; the dialog must close either way.
     */
    private static void logoutFromDrawer(MainDashboard dashboard, boolean confirm) {
        dashboard.logout.performClick();
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dashboard.getString(R.string.text_do_u_really_want_logout), ((TextView) dialog.findViewById(R.id.tv_body)).getText().toString());
        dialog.findViewById(confirm ? R.id.btn_3 : R.id.btn_1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutEndsSessionAndOpensLanding() throws Exception {
        logIn("7d3f9a21");
        MainDashboard dashboard = open(new Intent());
        // Cancelling leaves the session, the login flag and the screen as they were.
        logoutFromDrawer(dashboard, false);
        assertFalse(dashboard.isFinishing());
        assertTrue(Prefs.getBoolean("is_logged_in", false));
        logoutFromDrawer(dashboard, true);
        waitFor(dashboard::isFinishing);
        // Confirming makes the backend drop the session; the app sets the cookie to an empty
        // string, resets is_logged_in and opens LandingActivity.
        assertFalse(data.getAsJsonObject("sessions").has("7d3f9a21"));
        assertEquals("", Prefs.getString("cookie", null));
        assertFalse(Prefs.getBoolean("is_logged_in", true));
        assertEquals(LandingActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // With the backend stopped, confirming still logs out locally and finishes the screen.
        backend.stop();
        logIn("7d3f9a21");
        MainDashboard offline = open(new Intent());
        logoutFromDrawer(offline, true);
        waitFor(offline::isFinishing);
        assertFalse(Prefs.getBoolean("is_logged_in", true));
    }
}
