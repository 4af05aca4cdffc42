/*
 * Drives MainActivity end to end under Robolectric against the test server and seeded data from
 * AppTestBase. Each test signs in, or stops at the school chooser, and waits with until for the
 * expected content fragment. It then checks the toolbar, tabs, drawer, back navigation, web
 * modules, settings, the update prompt or session expiry. Views are touched only after content()
 * reports their screen. Running syncs are let finish before the test edits state they also write.
 */
package hk.ralteto.schoolinkdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.fragments.AboutSchoolFragment;
import hk.ralteto.schoolinkdev.fragments.AppMenuFragment;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.MenuListFragment;
import hk.ralteto.schoolinkdev.fragments.SettingsFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatListFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatMessageFragment;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.ui.BadgeView;
import hk.ralteto.schoolinkdev.fragments.parenting.ParentingMainFragment;
import hk.ralteto.schoolinkdev.fragments.login.LoginFragment;
import hk.ralteto.schoolinkdev.fragments.login.SelectCustomerFragment;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * Always signs in as the seeded parent; only the password varies, so "secret" reaches the
     * landing page and "wrong" is expected to fail.
     */
    private void signIn(String password) throws InterruptedException {
        signIn("parent", password);
    }

    @Test
    public void startChoosesTheSchoolSignsInAndLands() throws Exception {
        signIn("secret");
        // Sign-in is asynchronous, so nothing about the user or school is read until the landing
        // MainFragment is the shown content.
        until(() -> content() instanceof MainFragment);
        assertEquals("Harbour View Primary School", CustomerInfo.getDefaultCustomer(activity).getName());
        assertEquals(5, AppUser.getDefaultUser().userID);
        assertEquals(activity.getString(R.string.menu_messages), activity.getSupportActionBar().getTitle());
        // Device registration reaches the server after landing, so the test waits for it rather
        // than asserting at once; the userID arrives as JSON and is compared as text.
        until(() -> server.devices.size() == 1);
        assertEquals("5", server.devices.get(0).getAsJsonObject().get("userID").getAsString());
    }

    @Test
    public void drawerOpensFromTheLandingPageRightAfterSignIn() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        // The navigation toggle is found by type among the toolbar's children, and every
        // ImageButton child is clicked.
        for (int i = 0; i < activity.mToolbar.getChildCount(); i++) {
            if (activity.mToolbar.getChildAt(i) instanceof ImageButton) activity.mToolbar.getChildAt(i).performClick();
        }
        until(() -> {
            // the drawer slides in frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll applies the animation's progress after the clock moves; without it
            // isDrawerOpen would not turn true.
            activity.mDrawerLayout.computeScroll();
            return activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT);
        });
    }

    /** The number on a tab's badge; null while it is hidden. */
    private String badge(int tab) {
        // The tab's custom view carries its BadgeView as its tag, and a missing tag reads as a
        // hidden badge.
        BadgeView badge = (BadgeView) activity.mTabLayout.getTabAt(tab).getCustomView().getTag();
        // A visible badge showing 4 returns "4"; a badge that is GONE or INVISIBLE returns null,
        // as does a tab with no tag.
        return badge == null || badge.getVisibility() != View.VISIBLE ? null : badge.getText().toString();
    }

    @Test
    public void tabBadgesCountTheUnreadAfterTheSyncAndTheChatTabsOnceItsGroupIsRead() throws Exception {
        signIn("secret");
        // Tabs are built after landing, so the test waits for all three before it reads the badges
        // on tabs 0 and 1.
        until(() -> content() instanceof MainFragment && activity.mTabLayout.getTabCount() == 3);
        // The counts come from the first sync of the seed: four unread on the first tab and two on
        // the chat tab.
        until(() -> "4".equals(badge(0)) && "2".equals(badge(1)));
        activity.mTabLayout.getTabAt(1).select();
        // ChatListFragment's list is its pageTitle field; the test waits for the one synced group
        // before it clicks row 0.
        until(() -> content() instanceof ChatListFragment && content().getView() != null && ((ChatListFragment) content()).pageTitle.getCount() == 1);
        ((ChatListFragment) content()).pageTitle.performItemClick(null, 0, 0);
        // Opening the group and going back is what marks it read.
        until(() -> content() instanceof ChatMessageFragment);
        activity.onBackPressed();
        // Only the chat tab's badge clears after reading the group; the first tab keeps its 4.
        until(() -> content() instanceof ChatListFragment && badge(1) == null);
        assertEquals("4", badge(0));

        // the announcements' dot goes once none is new
        View dot = activity.mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.redDot);
        // The announcements tab shows a red dot rather than a number; it is visible after the sync
        // because the seed has new group messages.
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Running syncs are finished first so none rewrites newGroupMessages after it is zeroed
        // below.
        syncsFinished();
        AppUser parent = AppUser.getDefaultUser();
        parent.newGroupMessages = 0;
        parent.save();
        // setTabBadge and refreshTabs are called directly so the tab views are rebuilt from the
        // user just saved.
        activity.setTabBadge();
        activity.refreshTabs();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void gridSchoolOpensMessagesFromItsGridAndBackLeavesFromAboutTheSchool() throws Exception {
        // The seed is edited before sign-in: the first school has no default landing page and
        // drops the "sendMessage," entry from its modules, so sign-in lands on the AppMenuFragment
        // grid.
        serveSeed(seed -> {
            JsonObject school = seed.getAsJsonArray("customers").get(0).getAsJsonObject();
            school.addProperty("defaultLandingPage", false);
            school.addProperty("modules", school.get("modules").getAsString().replace("sendMessage,", ""));
        });
        signIn("secret");
        until(() -> content() instanceof AppMenuFragment && content().getView() != null);
        ((GridView) content().getView()).performItemClick(null, 0, 0);
        // Grid cell 0 pushes the messages screen on top of the grid.
        until(() -> content() instanceof MainFragment);
        // A pushed page keeps the drawer locked closed, so the toolbar shows a back arrow instead
        // of the drawer toggle.
        assertEquals("pushed, the back arrow stays", DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.mDrawerLayout.getDrawerLockMode(Gravity.LEFT));
        // Back steps down the stack: messages to the grid, the grid to AboutSchoolFragment, and
        // only the third back finishes the activity.
        activity.onBackPressed();
        until(() -> content() instanceof AppMenuFragment);
        activity.onBackPressed();
        until(() -> content() instanceof AboutSchoolFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchScreensAndBackWalksToTheLandingPageBeforeLeaving() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment && activity.mTabLayout.getTabCount() == 3);
        activity.mTabLayout.getTabAt(1).select();
        until(() -> content() instanceof ChatListFragment);

        // Settings replaces the chat tab's screen through switchContent.
        activity.switchContent(new SettingsFragment());
        until(() -> content() instanceof SettingsFragment);
        // Back from settings goes to the landing MainFragment, not to the chat tab, and one more
        // back finishes the activity.
        activity.onBackPressed();
        until(() -> content() instanceof MainFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webModuleLoadsItsPageWithTheToken() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        // moduleFragment turns the module key "parenting" into its screen, which here is a
        // ParentingMainFragment.
        activity.switchContent(MenuListFragment.moduleFragment("parenting", activity.application));
        // The page is loaded only once the token has arrived, so the test waits for both the web
        // view and a last loaded URL.
        until(() -> content() instanceof ParentingMainFragment && ((ParentingMainFragment) content()).webView != null
                && shadowOf(((ParentingMainFragment) content()).webView).getLastLoadedUrl() != null);
        String url = shadowOf(((ParentingMainFragment) content()).webView).getLastLoadedUrl();
        // Expected shape: server url + "/parenting/index?access_token=" + token + "&userID=5"; the
        // token itself is not checked.
        assertTrue(url, url.startsWith(server.url() + "/parenting/index?access_token="));
        assertTrue(url, url.endsWith("&userID=5"));

        // the page's camera request is refused when the user denies the camera
        boolean[] denied = {false};
        // A one-element array lets the anonymous request record deny() from inside. The fake
        // request asks only for video capture; grant does nothing and deny sets the flag.
        shadowOf(((ParentingMainFragment) content()).webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(server.url());
            }

            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
            }

            public void deny() {
                denied[0] = true;
            }
        });
        // The chrome client's request leads the activity to ask for a permission. Answering that
        // last request code with CAMERA denied must end in deny() on the page's request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied[0]);

        // the page reads cards until it goes
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // NFC must exist both as hardware on the adapter shadow and as a package feature before
        // the page's call can turn reader mode on.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ((ParentingMainFragment) content()).webView.call("app.startNFCReader", "{}");
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        assertTrue(shadowOf(nfc).isInReaderMode());
        // Leaving the page for settings must turn reader mode off again.
        activity.switchContent(new SettingsFragment());
        until(() -> content() instanceof SettingsFragment);
        assertFalse(shadowOf(nfc).isInReaderMode());
    }

    /** The parenting page, noting the thread that hands it its token. */
    public static class ParentingPage extends ParentingMainFragment {
        /**
         * Null until onAccessToken runs; afterwards it holds the thread of the latest delivery.
         */
        Thread tokenThread;

        @Override
        public void onAccessToken(String accessToken) {
            // The thread is recorded before super so it is set by the time super has handled the
            // token.
            tokenThread = Thread.currentThread();
            super.onAccessToken(accessToken);
        }
    }

    @Test
    public void modulePageHasItsTokenOnTheMainThreadAndLeavesAPhoneLinkToTheDialer() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        ParentingPage page = new ParentingPage();
        activity.switchContent(page);
        // The test waits for a loaded URL because that shows the token has been delivered and
        // tokenThread set.
        until(() -> page.webView != null && shadowOf(page.webView).getLastLoadedUrl() != null);
        // The token must be handed to the page on the main looper's thread, not on the thread that
        // fetched it.
        assertEquals(Looper.getMainLooper().getThread(), page.tokenThread);

        // true means the WebView does not load the tel: link itself; the page passes it to the
        // system instead.
        assertTrue("not loaded by the page", shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:23456789"));
        int dials = 0;
        // Every started intent is drained and dial intents for the same number are counted.
        // Exactly one is expected, so a second launch would fail the test.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_DIAL.equals(next.getAction()) && "tel:23456789".equals(next.getDataString())) dials++;
        }
        assertEquals(1, dials);
    }

    @Test
    public void languageChosenInSettingsAppliesOnTheNextStart() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        activity.switchContent(new SettingsFragment());
        until(() -> content() instanceof SettingsFragment && content().getView() != null);
        ((RadioButton) content().getView().findViewById(R.id.languageSimplified)).setChecked(true);
        // Checking the Simplified radio button stores the choice. recreate builds a new activity
        // whose context picks up that language. The field is reassigned so later checks read the
        // new instance.
        activity = controller.recreate().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().getLocales().get(0));
        until(() -> activity.mTabLayout.getTabCount() == 3);
        // After the restart the first tab's label is the Simplified Chinese text for messages.
        assertEquals("消息", ((TextView) activity.mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void newerVersionOnTheServerAsksForTheUpdate() throws Exception {
        // Without a sign-in the first start stops at the school chooser. The server reports the
        // app's own version, so no dialog appears.
        until(() -> content() instanceof SelectCustomerFragment);
        assertNull("the same version asks nothing", ShadowAlertDialog.getLatestAlertDialog());
        // The server is given a higher version and a fresh activity is built and set up, so the
        // version check runs again on its start.
        server.appVersion = "1.0.10";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.update_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void wrongPasswordShowsTheFailedDialog() throws Exception {
        signIn("wrong");
        until(() -> ShadowDialog.getLatestDialog() != null);
        // A refused password shows a dialog but leaves LoginFragment on screen and saves no
        // default user.
        assertTrue(content() instanceof LoginFragment);
        assertNull(AppUser.getDefaultUser());
    }

    @Test
    public void refusedSessionLogsOutWipesTheTablesAndReturnsToTheStart() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        // Once the server refuses the session, pause then resume makes the activity talk to the
        // server again, and the refusal must log out.
        server.expireSessions();
        controller.pause().resume();
        until(() -> content() instanceof SelectCustomerFragment);
        // Logging out clears the saved user, the saved school and the stored "session" preference.
        assertNull(AppUser.getDefaultUser());
        assertNull(CustomerInfo.getDefaultCustomer(activity));
        assertNull(PreferenceHelper.getSharedPreferences(activity).getString("session", null));
    }
}
