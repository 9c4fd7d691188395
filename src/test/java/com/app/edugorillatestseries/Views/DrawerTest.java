/*
 * Robolectric tests that open the main dashboard through DashboardTest.open and drive its side
 * drawer: each test clicks the menu icon or a drawer item, runs the slide with settle, then checks
 * what came out. A checked result may be the drawer's open state, the content's scale and offset,
 * the next started activity, a dialog, a fragment sheet, or a line in the event log from
 * DashboardTest.events. The click helper covers the common path of opening the drawer, clicking an
 * item, settling, and checking the started screen's class and action-bar title. Tests that start
 * from an open drawer call openDrawer with animate false, so settle only has to run the closing
 * slide.
 */
package com.app.edugorillatestseries.Views;

import static android.os.Looper.getMainLooper;
import static com.app.edugorillatestseries.Views.DashboardTest.events;
import static com.app.edugorillatestseries.Views.DashboardTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;

import com.app.edugorillatestseries.Modals.ProfileCardModal;
import com.app.edugorillatestseries.R;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The side drawer, its items and the screens, dialog and sheet they open. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Runs the drawer's slide, which a device drives from the frames it draws and this host does not draw. */
    private static void settle(MainDashboard dashboard) {
        // Fifty rounds of 20 ms give the slide up to one second of main-looper time; if the loop
        // ends too early, the drawer is caught mid-slide and the open or visible checks fail.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // DrawerLayout advances its drag helper's settling in computeScroll, so each call
            // moves the drawer one step closer to its resting place.
            dashboard.drawer.computeScroll();
        }
    }

    @Test
    public void menuIconTogglesDrawerAndContentShrinks() {
        MainDashboard dashboard = open(new Intent());
        // The menu icon is the toolbar's ImageButton child; if there were several, the last one
        // found would be used.
        View menu = null;
        for (int i = 0; i < dashboard.toolbarView.getChildCount(); i++)
            if (dashboard.toolbarView.getChildAt(i) instanceof ImageButton)
                menu = dashboard.toolbarView.getChildAt(i);
        menu.performClick();
        settle(dashboard);
        assertTrue(dashboard.drawer.isDrawerOpen(GravityCompat.START));
        View content = dashboard.findViewById(R.id.main_container);
        // While the drawer is open, the content is scaled to 0.9 and shifted right by the width of
        // main_header_rl, within 1 px.
        assertEquals(0.9f, content.getScaleX(), 0.001f);
        assertEquals(dashboard.findViewById(R.id.main_header_rl).getWidth(), content.getX(), 1f);
        // A second click on the same icon closes the drawer, and the content's scale returns to 1.
        menu.performClick();
        settle(dashboard);
        assertFalse(dashboard.drawer.isDrawerVisible(GravityCompat.START));
        assertEquals(1f, content.getScaleX(), 0.001f);
        // With animate set to false the drawer is open at once, so the item click below starts
        // from a fully open drawer.
        dashboard.drawer.openDrawer(GravityCompat.START, false);
        // Tapping the all-tests item must close the drawer even though it opens no other screen.
        dashboard.tv_all_test.performClick();
        settle(dashboard);
        assertFalse(dashboard.drawer.isDrawerVisible(GravityCompat.START));
    }

    /**
     * The helper returns the started intent so callers can check its extras. The title check
     * builds and sets up the target activity from that same intent, so a screen that needs extras
     * would fail here.
     */
    private static Intent click(MainDashboard dashboard, View item, Class<? extends EduGorillaBaseAppCompatActivity> screen, int title) {
        dashboard.drawer.openDrawer(GravityCompat.START, false);
        item.performClick();
        settle(dashboard);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Robolectric records started activities without launching them, which is why the helper
        // builds the screen itself to read its action-bar title.
        assertEquals(dashboard.getString(title), Robolectric.buildActivity(screen, started).setup().get().getSupportActionBar().getTitle());
        return started;
    }

    @Test
    public void itemsOpenTheirScreens() {
        MainDashboard dashboard = open(new Intent());
        click(dashboard, dashboard.search_btn, SearchActivity.class, R.string.title_search);
        click(dashboard, dashboard.rl_notification, UpcomingExamActivity.class, R.string.title_upcoming_exams);
        // getBooleanExtra defaults to false, so this passes only if the promo item really puts
        // "show" as true.
        assertTrue(click(dashboard, dashboard.tv_promo_code, ActivationKeyActivity.class, R.string.title_promo_code).getBooleanExtra("show", false));
        // After each item the drawer has settled closed; click reopens it before the next item.
        assertFalse(dashboard.drawer.isDrawerOpen(GravityCompat.START));
        // Gson parses this unquoted, single-quoted JSON because fromJson reads leniently; the card
        // must be set before the click so MyProfile receives its fields in the intent.
        dashboard.profileCardModal = new Gson().fromJson("{name: 'Asha Verma', email: 'asha@example.com', phone_no: '98765'}", ProfileCardModal.class);
        Intent profile = click(dashboard, dashboard.tv_my_profile, MyProfile.class, R.string.title_my_profile);
        TextView shown = (TextView) ((android.view.ViewGroup) Robolectric.buildActivity(MyProfile.class, profile).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // MyProfile's first content child shows name, email and phone joined by newlines, so this
        // proves the intent carried all three values.
        assertEquals("Asha Verma\nasha@example.com\n98765", shown.getText().toString());
        click(dashboard, dashboard.tv_settings, SettingsActivity.class, R.string.title_settings);
        // Opening settings also finishes the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void shareSendsStoreLinkAndEvent() {
        MainDashboard dashboard = open(new Intent());
        dashboard.tv_share.performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The share item starts a chooser that wraps the ACTION_SEND intent, so the send intent is
        // read from the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Try this app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("To improve your score, download the Global Agriculture Academy App.\n We provide you with a plethora of  mock tests,"
                + " sectional tests and previous year papers to aid you in your preparation  \n  https://play.google.com/store/apps/details?id="
                + "com.app.testseries.globalagricultureacademy", send.getStringExtra(Intent.EXTRA_TEXT));
        // Passing events() as the message prints the whole log if the share event is missing; the
        // attributes appear in insertion order.
        assertTrue(events(), events().contains("trackEvent share_app {app_name=Global Agriculture Academy, app_package=com.app.testseries.globalagricultureacademy}"));
        // The current default is saved and restored in finally, so a failing click cannot leave
        // the rest of the run in Hindi.
        Locale english = Locale.getDefault();
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            // The share text is chosen when the item is clicked, so this click under hi-IN must
            // give the Hindi text.
            dashboard.tv_share.performClick();
        } finally {
            Locale.setDefault(english);
        }
        // Only the wrapped send intent of this second chooser is checked.
        send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("अपने  स्कोर"));
    }

    @Test
    public void rateUsOpensStorePage() {
        MainDashboard dashboard = open(new Intent());
        dashboard.drawer.openDrawer(GravityCompat.START, false);
        dashboard.rate_us.performClick();
        settle(dashboard);
        assertFalse(dashboard.drawer.isDrawerVisible(GravityCompat.START));
        // getLatestDialog returns the most recently shown dialog, which here is the rate-us prompt
        // shown once the drawer has closed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(dashboard);
        // The positive button both dismisses the prompt and opens the store page.
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.testseries.globalagricultureacademy", store.getDataString());
    }

    @Test
    public void contactUsShowsOnlyWithStoredDetails() {
        MainDashboard dashboard = open(new Intent());
        // With nothing stored under contact_details, the item stays hidden.
        assertEquals(View.GONE, dashboard.tv_contact_us.getVisibility());
        dashboard.getSharedPreferences("contact_details", Context.MODE_PRIVATE).edit()
                .putString("contact_details_value", "{\"contact_email\": \"help@example.com\", \"contact_no\": \"\"}").commit();
        // A fresh dashboard is opened because visibility is decided when the screen is created;
        // the first instance stays GONE.
        dashboard = open(new Intent());
        assertEquals(View.VISIBLE, dashboard.tv_contact_us.getVisibility());
        dashboard.drawer.openDrawer(GravityCompat.START, false);
        dashboard.tv_contact_us.performClick();
        settle(dashboard);
        assertFalse(dashboard.drawer.isDrawerVisible(GravityCompat.START));
        // The sheet is added under the tag "Contact Us"; settle idled the main looper, which runs
        // the pending fragment transaction, so the fragment and its dialog exist by now.
        DialogFragment sheet = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("Contact Us");
        assertTrue(sheet.getDialog().isShowing());
        // requireView throws if the sheet has no view, so this also checks that the sheet's layout
        // was created.
        assertEquals("help@example.com", ((TextView) sheet.requireView().findViewById(R.id.tv_contact_email)).getText().toString());
    }
}
