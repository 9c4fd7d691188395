/*
 * Runs the main logged-in screen. It has three pages in a view pager behind a custom bottom tab
 * bar, and a side drawer whose items open profile, settings, sharing, contact, promo-code, rating
 * and logout flows. onCreate wires the views and starts background work: loading feedback query
 * types, an optional upcoming-test count and a Play in-app update check. onResume refreshes the
 * drawer header from the profile card endpoint while the Prefs flag is_logged_in is true. Every
 * logout path ends in forceLogout, which clears the session and opens the landing screen.
 * Fragments report their attachment through callBackFromFragmentOnAttach, and once all tabs have
 * reported, an optional "tab" intent extra picks the starting tab.
 */
package com.app.edugorillatestseries.Views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.edugorillatestseries.Adapter.DashBoardAdapter;
import com.app.edugorillatestseries.Application.AppController;
import com.app.edugorillatestseries.BuildConfig;
import com.app.edugorillatestseries.CustomDialogs.CustomAlertDialog;
import com.app.edugorillatestseries.CustomDialogs.RatingDialogGooglePlay;
import com.app.edugorillatestseries.CustomViews.ContactUsBottomSheet;
import com.app.edugorillatestseries.CustomViews.NonSwipeableViewPager;
import com.app.edugorillatestseries.Fragments.HomeFragment;
import com.app.edugorillatestseries.Fragments.MyPackages;
import com.app.edugorillatestseries.Fragments.MyTestFragment;
import com.app.edugorillatestseries.Helpers.Utils;
import com.app.edugorillatestseries.Modals.ContactDetails;
import com.app.edugorillatestseries.Modals.Data;
import com.app.edugorillatestseries.Modals.ProfileCardModal;
import com.app.edugorillatestseries.R;
import com.app.edugorillatestseries.Retrofit.ApiClient;
import com.app.edugorillatestseries.Retrofit.ApiInterface;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;
import com.pixplicity.easyprefs.library.Prefs;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.target.CustomTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class    MainDashboard extends EduGorillaBaseAppCompatActivity {
    @BindView(R.id.tl_bottom_nav)
    TabLayout tl_bottom_nav;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.powered_by_text)
    TextView powered_by_text;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_image)
    CircleImageView profile_image;
    @BindView(R.id.app_version)
    TextView app_version;
    @BindView(R.id.tv_all_test)
    TextView tv_all_test;
    @BindView(R.id.tv_my_profile)
    TextView tv_my_profile;
    @BindView(R.id.tv_contact_us)
    TextView tv_contact_us;
    @BindView(R.id.tv_settings)
    TextView tv_settings;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_promo_code)
    TextView tv_promo_code;
    @BindView(R.id.ll_search)
    LinearLayout search_btn;
    @BindView(R.id.tv_rate)
    TextView rate_us;
    @BindView(R.id.toolbar)
    Toolbar toolbarView;
    @BindView(R.id.vp_dashbord)
    NonSwipeableViewPager vp_dashbord;
    @BindView(R.id.rl_notification)
    RelativeLayout rl_notification;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_help_center)
    TextView tv_help_center;
    @BindView(R.id.tv_logout)
    TextView logout;
    public Data data;
    /**
     * Tab views inflated in onCreate from the bottom-nav layout. testShowCase aims its spotlight
     * targets at ll_my_test and ll_my_package, so those must be assigned before the posted
     * walkthrough runs.
     */
    public LinearLayout ll_home, ll_my_package, ll_my_test;
    private ProgressDialog progressDialog = null;
    /**
     * Set by the first back press on the home tab and cleared by a Handler 2000 ms later. A second
     * press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Tracker mTracker = null;
    /**
     * Count of returned upcoming tests whose sch_end is not yet past, as computed in
     * getUpcomingTest and written to tv_count.
     */
    int new_test_count;
    private Toolbar toolbar;
    /**
     * Query types filled by getData. It is null until that response arrives, then replaced by a
     * new list on each load.
     */
    public static ArrayList<String> feedback_list;
    /**
     * Starts at the tab count (three) and drops by one per fragment attach. The tab-extra check
     * runs once it falls below one.
     */
    private int countOfFragmentsToAttach = 0;
    /**
     * Profile image URL from the latest profile card response, null if that card has no image.
     */
    public static String image_url;
    public static String profile_user_name;
    /**
     * True until the walkthrough has started once. It defaults to true, so a fresh install shows
     * the walkthrough.
     */
    private Boolean traverseFlag;
    private SharedPreferences sharedPreferences;
    private TextView   tv_home, tv_mytest, tv_mypack;
    /**
     * Set only by a successful profile card response. MyProfile receives it as an extra, so it is
     * null if that drawer item is tapped before the response arrives.
     */
    public ProfileCardModal profileCardModal;
    private DashBoardAdapter dashBoardAdapter;
    /**
     * Same object as this, kept so callbacks and lambdas can reach the activity as a Context.
     */
    private Context context;

    /**
     * Wraps the base context with ViewPump so the app's view inflation interceptors apply to every
     * layout this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Builds the screen in a fixed order: bind views, report the screen view, start background
     * requests, then set up the toolbar, drawer, pager and tabs, then listeners, and last the
     * intent-driven tab selection. Custom tab views must be attached before the selection listener
     * runs, because that listener reads tab.getCustomView(). The intent extras select tabs only
     * after the listener is registered, so the selected tab's icon, color and event are applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dashboard);
        context = this;
        // Must run right after setContentView and before any @BindView field below is touched.
        ButterKnife.bind(this);

        // The screen name is set on the shared tracker before the hit is sent, so this view is
        // reported as "Main Dashboard".
        mTracker = ((AppController) this.getApplication()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Main Dashboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getData();
        // The upcoming-test request and the notification bell apply only when the status_check
        // preference enables the classroom assistant. Otherwise rl_notification keeps the
        // visibility given in the layout.
        if (getSharedPreferences("status_check", Context.MODE_PRIVATE).getBoolean("active_classroom_assistant", false)) {
            getUpcomingTest();
            rl_notification.setVisibility(View.VISIBLE);
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // A transparent scrim and zero elevation leave the content panel fully visible beside the
        // drawer while onDrawerSlide shifts and shrinks it.
        drawer.setScrimColor(Color.TRANSPARENT);
        drawer.setDrawerElevation(0f);

        sharedPreferences = getSharedPreferences("ShowCase", Context.MODE_PRIVATE);
        traverseFlag = sharedPreferences.getBoolean("MainDasboard-traverse", true);

        // Shows the build's version name with a "v" prefix in the drawer.
        app_version.setText("v" + BuildConfig.VERSION_NAME);

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                    }
        });
        // The bell opens the upcoming exams screen. The tv_count badge on it is filled by
        // getUpcomingTest.
        rl_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainDashboard.this, UpcomingExamActivity.class);
                startActivity(intent);

            }
        });

        // setupWithViewPager creates one tab per adapter page, so the order of addFragment fixes
        // the tab indices used throughout the class: 0 home, 1 tests, 2 packages.
        dashBoardAdapter = new DashBoardAdapter(getSupportFragmentManager());

        dashBoardAdapter.addFragment(new HomeFragment(), "ONE");
        dashBoardAdapter.addFragment(new MyTestFragment(), "Two");
        dashBoardAdapter.addFragment(new MyPackages(), "Three");
        vp_dashbord.setAdapter(dashBoardAdapter);
        tl_bottom_nav.setupWithViewPager(vp_dashbord);

        // Read after setupWithViewPager, so it equals the number of pages added above, three.
        countOfFragmentsToAttach = tl_bottom_nav.getTabCount();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent only to supply the three tab views, which are looked up by id
        // and handed one per tab below.
        View v = inflater.inflate(R.layout.custom_bottom_nav, null, false);
        ViewGroup rlRoot = v.findViewById(R.id.rl_root);

        TransitionManager.beginDelayedTransition(rlRoot);

        ll_home = v.findViewById(R.id.home);

        tv_home = v.findViewById(R.id.tv_home);
        tv_mytest = v.findViewById(R.id.tv_mytest);
        tv_mypack = v.findViewById(R.id.tv_mypack);

        // Each tab view gets its own ChangeBounds transition, so size and position changes in its
        // next layout pass are animated.
        TransitionSet set = new TransitionSet();
        set.addTransition(new ChangeBounds());
        TransitionManager.beginDelayedTransition(ll_home, set);

        ll_my_test = v.findViewById(R.id.my_test);
        set = new TransitionSet();
        set.addTransition(new ChangeBounds());
        TransitionManager.beginDelayedTransition(ll_my_test, set);

        ll_my_package = v.findViewById(R.id.my_package);
        set = new TransitionSet();
        set.addTransition(new ChangeBounds());
        TransitionManager.beginDelayedTransition(ll_my_package, set);

        // getTabAt is not null-checked here because the adapter above always yields exactly three
        // tabs.
        tl_bottom_nav.getTabAt(0).setCustomView(ll_home);
        tl_bottom_nav.getTabAt(1).setCustomView(ll_my_test);
        tl_bottom_nav.getTabAt(2).setCustomView(ll_my_package);
        // The walkthrough starts once the tab views are laid out, until it has been seen.
        if (traverseFlag) tl_bottom_nav.post(this::testShowCase);

        // A limit of 4 exceeds the three pages, so every fragment stays in memory and none is
        // recreated when tabs change.
        vp_dashbord.setOffscreenPageLimit(4);
        TransitionManager.beginDelayedTransition(vp_dashbord);
        TransitionManager.beginDelayedTransition(tl_bottom_nav);
        // Starts the asynchronous Play update check. The screen keeps building while it runs.
        inAppUpdateController();

        // Swaps the icon and text color of a tab's custom view on selection and unselection, and
        // logs one MoEngage event per selected tab. Positions outside 0 to 2 match no branch and
        // are ignored.
        tl_bottom_nav.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view attached in onCreate. Icon and text are found by id inside it,
                // so those ids must exist in the custom_bottom_nav layout.
                View v = tab.getCustomView();
                if (tab.getPosition() == 0)
                {
                    ImageView tab_icon = v.findViewById(R.id.ic_home);
                    TextView tv = v.findViewById(R.id.tv_home);
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_selected));

                    tv.setTextColor(getResources().getColor(R.color.edugorilla_red));

                    // Every tab event carries the same app_name and app_package attributes. Only
                    // the event name differs per tab.
                    Properties moeprop = new Properties();
                    moeprop.addAttribute("app_name", getString(R.string.app_name));
                    moeprop.addAttribute("app_package", getPackageName());
                    MoEHelper.getInstance(MainDashboard.this.context).trackEvent("main_dashboard", moeprop);


                } else if (tab.getPosition() == 1) {

                    ImageView tab_icon = v.findViewById(R.id.ic_assessment);
                    TextView tv = v.findViewById(R.id.tv_mytest);
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_test_selected));
                    tv.setTextColor(getResources().getColor(R.color.edugorilla_red));
                    Properties moeprop = new Properties();
                    moeprop.addAttribute("app_name", getString(R.string.app_name));
                    moeprop.addAttribute("app_package", getPackageName());
                    MoEHelper.getInstance(getApplicationContext()).trackEvent("my_tests", moeprop);

                } else if (tab.getPosition() == 2) {
                    ImageView tab_icon = v.findViewById(R.id.ic_my_package);
                    TextView tv = v.findViewById(R.id.tv_mypack);
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_packages));
                    tv_mypack.setTextColor(getResources().getColor(R.color.edugorilla_red));

                    Properties moeprop = new Properties();
                    moeprop.addAttribute("app_name", getString(R.string.app_name));
                    moeprop.addAttribute("app_package", getPackageName());
                    MoEHelper.getInstance(getApplicationContext()).trackEvent("my_packages", moeprop);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (tab.getPosition() == 0)
                {
                    ImageView tab_icon = v.findViewById(R.id.ic_home);
                    TextView tv = v.findViewById(R.id.tv_home);
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_unselected));

                    tv.setTextColor(getResources().getColor(R.color.html_black));
                } else if (tab.getPosition() == 1) {

                    ImageView tab_icon = v.findViewById(R.id.ic_assessment);
                    TextView tv = v.findViewById(R.id.tv_mytest);
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_test_unselected));

                    tv.setTextColor(getResources().getColor(R.color.html_black));
                } else if (tab.getPosition() == 2) {
                    ImageView tab_icon = v.findViewById(R.id.ic_my_package);
                    TextView tv = v.findViewById(R.id.tv_mypack);
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_packages_unselected));
                    tv_mypack.setTextColor(getResources().getColor(R.color.html_black));
                }
            }

            // Reselecting the current tab has no effect.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

        // Drawer toggle whose slide callback moves and shrinks the main content along with the
        // drawer.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content moves right by the header width times the slide offset and scales
                // from 1.0 down to 0.9. For example, a 300 px header at offset 0.5 gives x = 150
                // and scale 1 - 0.5 * 0.1 = 0.95, and a fully open drawer gives x = 300 and scale
                // 0.9.
                int headerLeftEdge = (int)( drawerView.findViewById(R.id.main_header_rl).getWidth() * slideOffset);
                findViewById(R.id.main_container).setX(headerLeftEdge);
                float scaleFactor = 1f - slideOffset * (1 - 0.9f);
                findViewById(R.id.main_container).setScaleX(scaleFactor);
                findViewById(R.id.main_container).setScaleY(scaleFactor);
                // The super call keeps the toggle's own slide handling after the content
                // transform.
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // The toolbar is passed as a shared element named search_animation, which the launched
        // screen matches by transition name for the animated entrance.
        search_btn.setOnClickListener(v12 -> {
            startActivity(new Intent(context, SearchActivity.class),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            toolbarView, "search_animation").toBundle());
        });
        // With the drawer indicator disabled and a custom menu icon set, the toggle no longer
        // opens the drawer by itself, so the navigation click listener opens or closes it by hand.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_black_24dp, getTheme()));
        toggle.setToolbarNavigationClickListener(v1 -> {
            if (drawer.isDrawerVisible(GravityCompat.START))
                drawer.closeDrawer(GravityCompat.START);
            else
                drawer.openDrawer(GravityCompat.START);
        });

        // syncState comes after the listener is added, so the icon matches the drawer's current
        // state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Logout first asks for confirmation. Only the logout button starts initiateLogoutProcess,
        // and the other button just dismisses the dialog.
        logout.setOnClickListener(v1 -> {
            closeDrawer();
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
            customAlertDialog.setBody(getString(R.string.text_do_u_really_want_logout));
            customAlertDialog.setButton1(getString(R.string.text_no), v11 -> customAlertDialog.dismiss());
            customAlertDialog.setButton3(getString(R.string.text_logout), v112 -> {
                customAlertDialog.dismiss();
                initiateLogoutProcess();

            });
            customAlertDialog.show();
        });

        /*************************Side drawer click Listeners*************************/
        tv_contact_us.setOnClickListener(v13 -> {
            ContactUsBottomSheet bottomSheet = new ContactUsBottomSheet();
            bottomSheet.show(getSupportFragmentManager(), "Contact Us");
            closeDrawer();

        });
        // Decides whether the contact item wired just above is shown at all. It is checked once
        // here, at creation.
        checkContactDetailsInSharedPref();

        // This activity finishes after settings opens, so settings does not return here through
        // the back stack.
        tv_settings.setOnClickListener(v14 -> {
            startActivity(new Intent(context, SettingsActivity.class));
            closeDrawer();
            finish();

        });
        // The all-tests item only closes the drawer and leaves the current tab unchanged.
        tv_all_test.setOnClickListener(v15 -> closeDrawer());

        // Builds a localized plain-text share message ending with the store link for this package,
        // logs a share_app event and opens a chooser.
        tv_share.setOnClickListener(v16 -> {
            String shareText;
            String appPackageName = context.getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.text_try_this_app));
            // getDisplayLanguage names the language in the default display locale, which is why
            // the branches below compare it against each language's name for itself.
            String language = Locale.getDefault().getDisplayLanguage();
            // Builds with "edugorilla" in the package name use the brand-prefixed text and send a
            // "lang" attribute. Others omit both. The locale is matched on its language's name, and
            // anything unlisted falls back to English.
            if (context.getPackageName().contains("edugorilla")) {

                Properties moeprop = new Properties();

                if (language.equals("English")) {
                    moeprop.addAttribute("lang", "en");
                    shareText = "To improve your score, download the EduGorilla" + getString(R.string.app_name) + " App.\n" +
                            " We provide you with a plethora of  mock tests, sectional tests and previous year papers to aid you in your preparation for " + getString(R.string.app_name) + "\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;
                } else if (language.equals("हिन्दी")) {
                    moeprop.addAttribute("lang", "hi");
                    shareText = "अपने स्कोर को बेहतर बनाने के लिए, EduGorilla " + getString(R.string.app_name) + " ऐप डाउनलोड करें। हम आपकी तैयारी में सहायता करने हेतु मॉक टेस्ट, अनुभागीय परीक्षण और पिछले वर्षों के प्रश्नपत्र का प्रदान करते हैं।\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;

                } else if (language.equals("ಕನ್ನಡ")) {
                    moeprop.addAttribute("lang", "kn");
                    shareText = "ನಿಮ್ಮ  ಸ್ಕೋರ್ ಸುಧಾರಿಸಲು ,EduGorilla \n" + getString(R.string.app_name) +
                            "ಅಪ್ಲಿಕೇಶನ್ ಡೌನ್\u200cಲೋಡ್ ಮಾಡಿ ನಾವು ನಿಮಗೆ ಸಮರ್ಧಿಯನ್ನು ಒದಗಿಸುತ್ತವೆ" + getString(R.string.app_name) + "ನಿಮ್ಮ  ತಯಾರಿಕೆಯಲ್ಲಿ ನಿಮಗೆ ಸಹಾಯ ಮಾಡಲು ಅಣಕು ಪರೀಕ್ಷೆಗಳು ," +
                            getString(R.string.app_name) + " ವಿಭಾಗಯ ಪರೀಕ್ಷೆಗಳು ಮತ್ತುಹಿಂದಿನ ವರ್ಶದ ಪತ್ರಿಕೆಗಳು.\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;

                } else {
                    moeprop.addAttribute("lang", "en");
                    shareText = "To improve your score, download the EduGorilla" + getString(R.string.app_name) + " App.\n" +
                            " We provide you with a plethora of  mock tests, sectional tests and previous year papers to aid you in your preparation for " + getString(R.string.app_name) + "\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;

                }
                // Both branches log the same share_app event with app_name and app_package. Only
                // this branch also carries a lang code.
                moeprop.addAttribute("app_name", getString(R.string.app_name));
                moeprop.addAttribute("app_package", getPackageName());
                MoEHelper.getInstance(context.getApplicationContext()).trackEvent("share_app", moeprop);
            } else {
                // The properties here hold only app_name and app_package, with no lang attribute.
                Properties moeprop = new Properties();
                if (language.equals("English")) {
                    shareText = "To improve your score, download the " + getString(R.string.app_name) + " App.\n" +
                            " We provide you with a plethora of  mock tests, sectional tests and previous year papers to aid you in your preparation  " + "\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;
                } else if (language.equals("हिन्दी")) {
                    shareText = "अपने  स्कोर को बेहतर बनाने के लिए,  " + getString(R.string.app_name) + " ऐप डाउनलोड करें। हम आपकी तैयारी में सहायता करने हेतु  मॉक टेस्ट, अनुभागीय परीक्षण और पिछले वर्षों के प्रश्नपत्र का प्रदान करते हैं।" + "\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;

                } else if (language.equals("ಕನ್ನಡ")) {
                    shareText = "ನಿಮ್ಮ  ಸ್ಕೋರ್ ಸುಧಾರಿಸಲು , \n" + getString(R.string.app_name) +
                            "ಅಪ್ಲಿಕೇಶನ್ ಡೌನ್\u200cಲೋಡ್ ಮಾಡಿ ನಾವು ನಿಮಗೆ ಸಮರ್ಧಿಯನ್ನು ಒದಗಿಸುತ್ತವೆ" + getString(R.string.app_name) + "ನಿಮ್ಮ  ತಯಾರಿಕೆಯಲ್ಲಿ ನಿಮಗೆ ಸಹಾಯ ಮಾಡಲು ಅಣಕು ಪರೀಕ್ಷೆಗಳು ," +
                            getString(R.string.app_name) + " ವಿಭಾಗಯ ಪರೀಕ್ಷೆಗಳು ಮತ್ತುಹಿಂದಿನ ವರ್ಶದ ಪತ್ರಿಕೆಗಳು.\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;

                } else {
                    shareText = "To improve your score, download the " + getString(R.string.app_name) + " App.\n" +
                            " We provide you with a plethora of  mock tests, sectional tests and previous year papers to aid you in your preparation  " + "\n " +
                            " https://play.google.com/store/apps/details?id=" + appPackageName;
                }
                moeprop.addAttribute("app_name", getString(R.string.app_name));
                moeprop.addAttribute("app_package", getPackageName());
                MoEHelper.getInstance(context.getApplicationContext()).trackEvent("share_app", moeprop);

            }

            // Whichever branch ran has assigned shareText, since each if/else chain ends in an
            // English fallback.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.text_share_via)));
        });

        // Opens the activation key screen with the show flag set to true.
        tv_promo_code.setOnClickListener(v17 -> {
            startActivity(new Intent(context, ActivationKeyActivity.class).putExtra("show", true));
            closeDrawer();
        });

        // Stores this build's base_url resource in Prefs each time the activity is created, so
        // later readers of that key get the current value.
        Prefs.putString("base_url", getString(R.string.base_url));

        // The rating dialog is created fresh on each tap, after the drawer is closed.
        rate_us.setOnClickListener(v18 -> {
            closeDrawer();
            RatingDialogGooglePlay dialog = new RatingDialogGooglePlay(context);
            dialog.show();
        });

        // Passes the cached profile card, which may still be null if the profile response has not
        // arrived.
        tv_my_profile.setOnClickListener(v19 -> {
            Intent intent = new Intent(context, MyProfile.class);
            intent.putExtra("profile_card", profileCardModal);
            startActivity(intent);
            closeDrawer();
        });

        // These flags are checked in order, so when several are set the last match wins:
        // show_bought_packages over home, and home over switch_to_exams. Selecting a tab fires the
        // listener above, which updates its look and logs its event.
        if (getIntent().getBooleanExtra("switch_to_exams", false)) {
            TabLayout.Tab tab = tl_bottom_nav.getTabAt(1);
            if (tab != null) {
                tab.select();
            }
        }
        if (getIntent().getBooleanExtra("home",false)){
            TabLayout.Tab tab = tl_bottom_nav.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
        if (getIntent().getBooleanExtra("show_bought_packages", false)) {

            TabLayout.Tab tab = tl_bottom_nav.getTabAt(2);
            if (tab != null) {
                tab.select();
            }
        }

        // powered_by_text uses INVISIBLE and keeps its space in the layout, while imageView2 uses
        // GONE and gives its space up.
        if (context.getPackageName().contains("edugorilla")) {
            powered_by_text.setVisibility(View.VISIBLE);
        } else {
            powered_by_text.setVisibility(View.INVISIBLE);
        }

        if (getPackageName().contains("edugorilla")) {
            findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imageView2).setVisibility(View.GONE);
        }

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                }
        });
    }

    /**
     * Reads the contact details JSON stored under contact_details and shows or hides the drawer's
     * contact-us item. It runs only from onCreate, so later changes to that preference show only
     * after the activity is recreated.
     */
    private void checkContactDetailsInSharedPref() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("contact_details", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // An empty or missing preference string (a fresh install) makes Gson return null, which
        // hides the item. The contact-us item is shown when either the email or the phone number
        // is non-empty.
        ContactDetails contactDetails = gson.fromJson(preferences.getString("contact_details_value", ""), ContactDetails.class);
        if (contactDetails != null && ((contactDetails.getContact_email() != null && !contactDetails.getContact_email().equals("")) || ((contactDetails.getContact_no() != null && !contactDetails.getContact_no().equals(""))))) {
            tv_contact_us.setVisibility(View.VISIBLE);
        } else {
            tv_contact_us.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the drawer header every time the screen returns to the foreground, so profile
     * edits made elsewhere appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setViewLogin();

    }

    /**
     * Shows a non-cancelable progress dialog and calls the logout endpoint. Both callbacks end in
     * forceLogout, so the local session is cleared whether the server call succeeds or fails.
     */
    private void initiateLogoutProcess() {
        // A failure to show the dialog is only printed. The logout request below still goes out.
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.logging_you_out));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiInterface apiInterface = ApiClient.getInstance().getClient(false).create(ApiInterface.class);
        Call<String> responseCall = apiInterface.Logout();
        responseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // If the activity is no longer running, the response is ignored entirely,
                // including the local forceLogout.
                if (!isActivityRunning()) return;
                // The dialog is dismissed only while this activity is not finishing and the dialog
                // is still showing.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }
                forceLogout();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                forceLogout();
            }
        });
    }

    /**
     * Clears the session in a fixed order: first the cookie and the analytics user, then the login
     * flag. That order makes the following setViewLogin take its logged-out branch and show the
     * guest header before the landing screen opens and this activity finishes.
     */
    private void forceLogout() {
        /*Clear cookie*/
        Prefs.putString("cookie", "");
        MoEHelper.getInstance(getApplicationContext()).logoutUser();
        /*Set is logged in to false*/
        Prefs.putBoolean("is_logged_in", false);
        /*Call setViewLogin()*/
        setViewLogin();
        /*Close Side Drawer*/
        closeDrawer();
        /*Start Landing Page*/
        startActivity(new Intent(context, LandingActivity.class));
        /*Finish Current Activity*/
        finish();
    }

    /**
     * Back first returns to the home tab from any other tab. On the home tab it takes two presses
     * within two seconds to exit. For example, starting on tab 2, the first press selects tab 0,
     * the second shows the toast and the third, within 2000 ms, exits.
     */
    @Override
    public void onBackPressed() {
            if (tl_bottom_nav.getSelectedTabPosition()!=0){
                tl_bottom_nav.selectTab(tl_bottom_nav.getTabAt(0));
            }else{
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, context.getString(R.string.tap_back_message), Toast.LENGTH_SHORT).show();
                // The Handler is created on the main thread and clears the flag after 2000 ms,
                // closing the window for a second press.
                new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
            }
    }

    /**
     * Closes the start drawer only when it is open. Item handlers call it unconditionally, and it
     * does nothing when the drawer is already closed.
     */
    private void closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Fills the drawer header. When logged in, it fetches the profile card and caches name, email
     * and phone in Prefs. Otherwise it shows a placeholder icon and greeting. Any exception while
     * reading the response, such as a null body, result or data, is treated as a session ended
     * elsewhere: it starts logout and shows a toast.
     */
    public void setViewLogin() {
        if (Prefs.getBoolean("is_logged_in", false)) {
            ApiInterface apiInterface = ApiClient.getInstance().getClient(false).create(ApiInterface.class);
            Call<String> responseCall = apiInterface.getProfileCard();
            responseCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Gson gson = new Gson();
                    // The body is wrapped in the common Response model first. Its result's data
                    // field is a JSON string parsed again below.
                    com.app.edugorillatestseries.Modals.Response responseModal = ApiClient.getResponseModal(response.body());
                    try {
                        Timber.d("response profile card:  %s", response.body());
                        // Gson turns the data string into ProfileCardModal. A null card here makes
                        // the getName call below throw, which routes to the logout branch.
                        profileCardModal = gson.fromJson(responseModal.getResult().getData(), ProfileCardModal.class);

                        Prefs.putString("full_name", profileCardModal.getName());
                        Prefs.putString("email", profileCardModal.getEmail());
                        Prefs.putString("mobile", profileCardModal.getPhoneNo());
                        image_url = profileCardModal.getProfileImage();
                        // The image is loaded only when a URL is present. Otherwise profile_image
                        // keeps whatever drawable it already shows.
                        if (profileCardModal.getProfileImage() != null)
                            Utils.LoadImage(context, profile_image, profileCardModal.getProfileImage());
                        user_name.setText(profileCardModal.getName());
                    } catch (Exception e) {
                        initiateLogoutProcess();
                        Toast.makeText(context, getString(R.string.logged_in_somewhere_else), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                // A network failure is only logged. The header keeps its previous content and no
                // logout happens.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Timber.e("Error profilecard: %s", t.getLocalizedMessage());
                }
            });
        } else {
            profile_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_balance_black_24dp));
            user_name.setText(getString(R.string.heythere));
        }
    }


    /**
     * Runs a two-step spotlight walkthrough over the tests tab and then the packages tab, each
     * with an overlay showing a title, a description and an icon. The ShowCase flag is cleared as
     * soon as the walkthrough starts, so it appears at most once even if the user dismisses it
     * early by touching outside.
     */
    public void testShowCase() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        View packagesOverlay = LayoutInflater.from(this).inflate(R.layout.custom_overlay, null);
        View testsOverlay = LayoutInflater.from(this).inflate(R.layout.custom_overlay, null);
        ((TextView) packagesOverlay.findViewById(R.id.tv_title)).setText(context.getString(R.string.text_my_packages));
        ((TextView) packagesOverlay.findViewById(R.id.tv_description)).setText(context.getString(R.string.text_ovely1));
        ((ImageView) packagesOverlay.findViewById(R.id.iv_overlay)).setImageDrawable(getResources().getDrawable(R.drawable.ic_my_packages));
        packagesOverlay.findViewById(R.id.iv_overlay).setVisibility(View.VISIBLE);

        CustomTarget packagesTarget = new CustomTarget.Builder(this)
                .setDuration(150L)
                .setOverlay(packagesOverlay)
                .setPoint(ll_my_package)
                .build();

        ((TextView) testsOverlay.findViewById(R.id.tv_title)).setText(context.getString(R.string.title_ovrly2));
        ((TextView) testsOverlay.findViewById(R.id.tv_description)).setText(context.getString(R.string.text_ovrly2));
        ((ImageView) testsOverlay.findViewById(R.id.iv_overlay)).setImageDrawable(getResources().getDrawable(R.drawable.ic_test_selected));
        testsOverlay.findViewById(R.id.iv_overlay).setVisibility(View.VISIBLE);

        CustomTarget testsTarget = new CustomTarget.Builder(this)
                .setDuration(150L)
                .setOverlay(testsOverlay)
                .setPoint(ll_my_test)
                .build();
        // Targets play in the order given, tests before packages, each highlighting the center of
        // its tab view.
        Spotlight.with(this)
                .setDuration(100L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setTargets(testsTarget, packagesTarget)
                .setClosedOnTouchedOutside(true)
                .setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
                    @Override
                    public void onStarted() {
                        // commit writes synchronously, so the flag is stored before the
                        // walkthrough continues.
                        edit.putBoolean("MainDasboard-traverse", false);
                        edit.commit();
                    }

                    @Override
                    public void onEnded() {

                    }

                })
                .start();

    }

    /**
     * Asks Play for update info. If an update is available and the immediate type is allowed, it
     * starts the full-screen immediate update with request code 1212. Failures to fetch info or to
     * start the flow are only logged.
     */
    public void inAppUpdateController() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Timber.d("*****In Catch2 %s", e);
            }
        });
        /*Start an immediate update when one is available*/
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            Timber.d("*****In statUpdate1 %s %s %s", appUpdateInfo.availableVersionCode(), appUpdateInfo.updateAvailability(), appUpdateInfo.packageName());

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    Timber.d("*****In statUpdate");
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 1212);
                } catch (IntentSender.SendIntentException e) {
                    Timber.d("*****In Catch %s", e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs the returned intent for every request code, including 1212 from the update flow.
     * Nothing here acts on resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("*****In Result %s", data);
    }

    /**
     * Fetches a static JSON map and copies its query_type array into the static feedback_list. The
     * list is replaced before parsing, so a malformed body leaves it empty or holding only the
     * entries read before the error. For example, {"query_type":["a","b"]} yields [a, b].
     */
    private void getData() {
        ApiInterface apiInterface = ApiClient.getInstance().getClient(false).create(ApiInterface.class);
        Call<String> call = apiInterface.makeGetRequest("/static/json/freshdesk_map.json");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Timber.d("Response: %s", response.body());
                feedback_list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONArray jsonArray = jsonObject.getJSONArray("query_type");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        feedback_list.add(jsonArray.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On network failure a toast is shown and feedback_list keeps its previous value,
                // which is null if no load has succeeded.
                Toast.makeText(context, "Could not reach to server!", Toast.LENGTH_LONG).show();
                Timber.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts the current month, as a two-digit month, a colon and a four-digit year, then counts
     * the returned tests whose sch_end has not passed and writes that number into tv_count. For
     * example, 3 tests with one already ended gives 3 - 1 = 2. A null body changes nothing.
     */
    private void getUpcomingTest() {
        try {

            ApiInterface apiInterface = ApiClient.getInstance().getClient(false).create(ApiInterface.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("period", new SimpleDateFormat("MM:yyyy").format(new Date()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Call<String> upcomingTestCall = apiInterface.getUpcomingTest(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));
            upcomingTestCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.body() != null) {

                        try {
                            JSONObject object = new JSONObject(response.body());
                            JSONObject result = new JSONObject(object.getString("result"));
                            JSONArray array = new JSONArray(result.getString("data"));

                            new_test_count = array.length();
                            // With no tests the badge is hidden, though its text is still set to 0
                            // below.
                            if (array.length() == 0) {
                                tv_count.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject upcomingTest = array.getJSONObject(i);
                                try {
                                    // Now is formatted and parsed back with the same pattern as
                                    // sch_end, so both are compared at second precision in the
                                    // same default time zone. A test whose sch_end fails to parse
                                    // is not subtracted and so still counts as upcoming.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss+00");
                                    Date now = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                                    long timeLeft = simpleDateFormat.parse(upcomingTest.getString("sch_end")).getTime() - now.getTime();
                                    if (timeLeft < 0) {
                                        new_test_count -= 1;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also runs after a JSON error, showing whatever count had been reached,
                        // or the previous value of new_test_count if the error came before it was
                        // set.
                        tv_count.setText("" + new_test_count);
                    }

                }

                // Failures are ignored, and tv_count keeps the text it already had.
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets fragments switch pages with a smooth scroll. Positions match the tab indices: 0 home, 1
     * tests, 2 packages.
     */
    public void selectFragment(int position){
        vp_dashbord.setCurrentItem(position, true);
    }

    /**
     * Each fragment calls this on attach. After the third call the tab extra is applied. Later
     * calls, for example from recreated fragments, push the count below zero and run the check
     * again, which by then finds the extra removed and just logs main_dashboard.
     */
    public void callBackFromFragmentOnAttach(){
        countOfFragmentsToAttach--;
        if(countOfFragmentsToAttach < 1){
            checkIntentExtraForTabSwitchingAndSwitch();
        }
    }

    /**
     * The tab extra is a one-based string: "2" selects index 1, the tests tab. Values outside 1 to
     * 3 are ignored but still removed. A non-numeric value throws NumberFormatException before
     * removeExtra runs, so that value is caught below and stays in the intent. Without the extra,
     * a main_dashboard event is logged instead.
     */
    public void checkIntentExtraForTabSwitchingAndSwitch() {
        try {
            if(getIntent().getExtras() != null && getIntent().getStringExtra("tab") != null) {
                String tab = getIntent().getStringExtra("tab");
                int tabInt = Integer.parseInt(tab);
                tabInt = tabInt - 1;
                if (tabInt >= 0 && tabInt < tl_bottom_nav.getTabCount())
                    tl_bottom_nav.selectTab(tl_bottom_nav.getTabAt(tabInt));
                getIntent().removeExtra("tab");
            }else{
                Properties moeprop = new Properties();
                moeprop.addAttribute("app_name", getString(R.string.app_name));
                moeprop.addAttribute("app_package", getPackageName());
                MoEHelper.getInstance(context).trackEvent("main_dashboard", moeprop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
