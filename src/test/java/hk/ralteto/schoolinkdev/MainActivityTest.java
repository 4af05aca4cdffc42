package hk.ralteto.schoolinkdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.MenuListFragment;
import hk.ralteto.schoolinkdev.fragments.SettingsFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatListFragment;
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

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    private void signIn(String password) throws InterruptedException {
        signIn("parent", password);
    }

    @Test
    public void startChoosesTheSchoolSignsInAndLands() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        assertEquals("Harbour View Primary School", CustomerInfo.getDefaultCustomer(activity).getName());
        assertEquals(5, AppUser.getDefaultUser().userID);
        assertEquals(activity.getString(R.string.menu_messages), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void tabsSwitchScreensAndBackWalksToTheLandingPageBeforeLeaving() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment && activity.mTabLayout.getTabCount() == 3);
        activity.mTabLayout.getTabAt(1).select();
        until(() -> content() instanceof ChatListFragment);

        activity.switchContent(new SettingsFragment());
        until(() -> content() instanceof SettingsFragment);
        activity.onBackPressed();
        until(() -> content() instanceof MainFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webModuleLoadsItsPageWithTheToken() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        activity.switchContent(MenuListFragment.moduleFragment("parenting", activity.application));
        until(() -> content() instanceof ParentingMainFragment && ((ParentingMainFragment) content()).webView != null
                && shadowOf(((ParentingMainFragment) content()).webView).getLastLoadedUrl() != null);
        String url = shadowOf(((ParentingMainFragment) content()).webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/parenting/index?access_token="));
        assertTrue(url, url.endsWith("&userID=5"));
    }

    @Test
    public void languageChosenInSettingsAppliesOnTheNextStart() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        activity.switchContent(new SettingsFragment());
        until(() -> content() instanceof SettingsFragment && content().getView() != null);
        ((RadioButton) content().getView().findViewById(R.id.languageTraditional)).setChecked(true);
        activity = controller.recreate().get();
        assertEquals(Locale.TRADITIONAL_CHINESE, activity.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void newerVersionOnTheServerAsksForTheUpdate() throws Exception {
        until(() -> content() instanceof SelectCustomerFragment);
        assertNull("the same version asks nothing", ShadowAlertDialog.getLatestAlertDialog());
        server.appVersion = "1.0.10";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.update_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void wrongPasswordShowsTheFailedDialog() throws Exception {
        signIn("wrong");
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(content() instanceof LoginFragment);
        assertNull(AppUser.getDefaultUser());
    }

    @Test
    public void refusedSessionLogsOutWipesTheTablesAndReturnsToTheStart() throws Exception {
        signIn("secret");
        until(() -> content() instanceof MainFragment);
        server.expireSessions();
        controller.pause().resume();
        until(() -> content() instanceof SelectCustomerFragment);
        assertNull(AppUser.getDefaultUser());
        assertNull(CustomerInfo.getDefaultCustomer(activity));
    }
}
