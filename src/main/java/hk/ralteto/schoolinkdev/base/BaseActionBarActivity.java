/*
 * Hosts the app's single content frame and drives navigation through it: switchContent queues a
 * fragment and showNextContent swaps it in once the left drawer is closed, while addContent and
 * pushContent stack screens on the fragment back stack. mContent is kept in step with the frame by
 * these methods and by onBackStackChanged, and the back arrow, drawer lock and toolbar style are
 * recomputed from it and from the back stack depth. Push-notification intents are turned by
 * openFromNotification into a bundle carrying one OPEN_FROM flag that picks the first screen, and
 * isOpenFromNotification then routes back presses through backPageFromNotification. The activity
 * also keeps a TabLayout mirrored by tabDatas, which is saved across recreation, along with tab
 * badges and an NFC reader mode that hands tags to web content.
 */
package hk.ralteto.schoolinkdev.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.ReceiveEmergencyActivity;
import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.fragments.AboutSchoolFragment;
import hk.ralteto.schoolinkdev.fragments.AppMenuFragment;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.MenuListFragment;
import hk.ralteto.schoolinkdev.fragments.PushWebViewFragment;
import hk.ralteto.schoolinkdev.fragments.SettingsFragment;
import hk.ralteto.schoolinkdev.fragments.StartupFragment;
import hk.ralteto.schoolinkdev.fragments.booking.BookingMainFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatGroupMemberFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatListFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatMessageFragment;
import hk.ralteto.schoolinkdev.fragments.contact.ContactRecordMainFragment;
import hk.ralteto.schoolinkdev.fragments.leave.LeaveApplicationWebFragment;
import hk.ralteto.schoolinkdev.fragments.login.InformationFragment;
import hk.ralteto.schoolinkdev.fragments.login.LoginFragment;
import hk.ralteto.schoolinkdev.fragments.login.PasswordAccessFragment;
import hk.ralteto.schoolinkdev.fragments.login.SelectCustomerFragment;
import hk.ralteto.schoolinkdev.fragments.messages.PhotoViewFragment;
import hk.ralteto.schoolinkdev.fragments.messages.flexible.FlexibleMessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.pages.PageListFragment;
import hk.ralteto.schoolinkdev.fragments.pages.PagesFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.PortfolioMainFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.parent.ParentSelectStudentFragment;
import hk.ralteto.schoolinkdev.fragments.schedule.ScheduleMainFragment;
import hk.ralteto.schoolinkdev.fragments.teacherLeave.TeacherLeaveMainFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.AppSetting;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.TabData;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.chat.ChatMessages;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.network.RestClient;
import hk.ralteto.schoolinkdev.push.helpers.PushDataHelper;
import hk.ralteto.schoolinkdev.ui.BadgeView;
import hk.ralteto.schoolinkdev.ui.webview.VideoEnabledWebChromeClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActionBarActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, TabLayout.OnTabSelectedListener, NfcAdapter.ReaderCallback {

    /**
     * Fragment currently shown in R.id.frame_content, tracked by hand because every navigation
     * method and onBackStackChanged decide behaviour from its type; it is null until the first
     * content is shown.
     */
    public Fragment mContent;
    /**
     * Fragment waiting to be shown by showNextContent; it is only meaningful while mChangeContent
     * is true.
     */
    public Fragment mNextContent;
    /**
     * Set by switchContent and cleared by showNextContent, so a drawer close with nothing queued
     * does not touch the frame.
     */
    public boolean mChangeContent;
    public DrawerLayout mDrawerLayout;
    public Toolbar mToolbar;
    public ProgressBar mProgressBar;
    public ActionBarDrawerToggle mDrawerToggle;
    public CharSequence mTitle;
    public CharSequence mSubTitle;
    public MenuListFragment mFrag;
    public TabLayout mTabLayout;
    public SchooLinkApplication application;
    public Tracker tracker;

    /**
     * Back stack depth recorded at the last onBackStackChanged. The -1 start value makes the first
     * change always refresh mContent, and showNextContent forces it to 0 so the listener leaves
     * its freshly set mContent alone during the pop.
     */
    public int backStackCount = -1;

    /**
     * True while the screen was opened from a push notification; back presses and the toolbar
     * navigation button then leave that screen through backPageFromNotification instead of the
     * normal drawer and back stack rules.
     */
    public boolean isOpenFromNotification = false;

    /**
     * Tab descriptions kept in the same order as the tabs in mTabLayout, because refreshTabs and
     * getTabView look an entry up by tab position. The list is serialised in onSaveInstanceState.
     */
    public ArrayList<TabData> tabDatas = new ArrayList<TabData>();
    /**
     * Position of the last selected tab, restored after recreation and used by setUpTablayout to
     * pick which tab starts selected.
     */
    public int mSelectedTab = 0;
    public boolean tabShowing = false;

    public NfcAdapter nfcAdapter;
    /**
     * Whether the screen asked for NFC reading through startNFCReader; onResume and onPause only
     * toggle reader mode when this is set.
     */
    public boolean enabledNFC = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below; the tab layout, drawer,
        // toolbar and progress bar all come from activity_main.
        setContentView(R.layout.activity_main);

        application = (SchooLinkApplication) getApplication();
        // The tracker kept here is later used by openFromNotification to log an OpenNotification
        // event.
        tracker = application.getDefaultTracker();

        // initialise network clients
        APIHttpClient.getInstance().setContext(this);
        RestClient.getInstance().setContext(this);

        // prevent keyboard popping up on launch
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Registering here means onBackStackChanged runs for every push and pop, which is what
        // keeps the back arrow and drawer lock in step with the depth.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        mTitle = getTitle();

        // init tabs
        mTabLayout = findViewById(R.id.tab_layout);
        // Starting with no tabs lets setUpTablayout's check on getTabCount() == 0 pass the first
        // time it runs.
        mTabLayout.removeAllTabs();

        // init navigation drawer
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // init toolbar
        mToolbar = findViewById(R.id.toolbar);
        // The toolbar has to be the support action bar before the drawer toggle is built on it and
        // before getSupportActionBar() is used by the title and back button methods.
        setSupportActionBar(mToolbar);
        mToolbar.setLogo(R.drawable.toolbar_icon);
        mToolbar.setContentInsetStartWithNavigation(0);

        // drawer toggle window
        this.mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                showNextContent();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mFrag.onResume();
            }

        };
        // The hamburger toggles the drawer only on a root screen that was not opened from a
        // notification and is not web content; in every other case the same button acts as back,
        // which lets web pages step back through their history.
        this.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() { //override click listener to override navigation drawer behavior
            @Override
            public void onClick(View view) {
                if (!isOpenFromNotification && getSupportFragmentManager().getBackStackEntryCount() == 0 && !(mContent instanceof BaseWebFragment)) {
                    toggleDrawer();
                } else {
                    onBackPressed();
                }
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The drawer starts locked closed with no indicator; it is opened up later by
        // hideBackButton, enableDrawer or checkDrawerStatus.
        disableDrawer();
        updateToolbarStyle();

        // get drawer menu list fragment
        mFrag = (MenuListFragment) getSupportFragmentManager().findFragmentById(R.id.menuFragment);

        // get progress bar
        mProgressBar = findViewById(R.id.mainProgressBar);
    }

    // add content to the main layout container
    @Override
    public void addContent(final Fragment fragment) {
        // Callers may be on a background thread, so the fragment transaction is posted to the UI
        // thread. The current content is hidden rather than removed, so popping the back stack
        // shows it again with its state intact.
        BaseActionBarActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.hide(mContent);
                    transaction.add(R.id.frame_content, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                    // mContent is only moved to the new fragment once the commit did not throw,
                    // for example after state was saved; in that case it keeps pointing at the old
                    // screen.
                    mContent = fragment;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // replace content in the main layout container
    public void replaceContent(final Fragment fragment) {
        // Replaces the frame without a back stack entry, so back cannot return to the previous
        // screen.
        BaseActionBarActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContent = fragment;
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_content, fragment);

                    transaction.commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // push content to the main layout container
    @Override
    public void pushContent(final Fragment fragment) {
        // Like replaceContent but records a back stack entry, so onBackStackChanged will show the
        // back arrow and a back press returns to the replaced screen.
        BaseActionBarActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContent = fragment;
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_content, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // pop content from the back stack
    @Override
    public void popContent() {
        // Posts the pop asynchronously; mContent is refreshed later when onBackStackChanged sees
        // the new top fragment.
        getSupportFragmentManager().popBackStack();
    }

    // get current content
    @Override
    public Fragment getContent() {
        return mContent;
    }

    // switch content in the main layout container
    @Override
    public void switchContent(Fragment fragment) {
        // A switch is only queued when the class differs from the current one, so picking the
        // current screen from the menu again does nothing. Settings, both page screens and OAuth
        // web fragments are queued even when already shown so that they reload.
        if (mContent == null || fragment.getClass() != mContent.getClass() || fragment.getClass() == SettingsFragment.class || fragment.getClass() == PagesFragment.class || fragment.getClass() == PageListFragment.class || fragment instanceof BaseOAuthWebFragment) {
            mNextContent = fragment;
            mChangeContent = true;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the drawer is open, closing it triggers onDrawerClosed, which calls
                // showNextContent, so the swap happens after the close. Otherwise the swap happens
                // at once. When nothing was queued above, only the drawer closes.
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    showNextContent();
                }
            }
        });
    }

    // set up toolbar title
    @Override
    public void setTitle(CharSequence title) {
        // The title is also stored in mTitle so that it is known even before an action bar exists.
        mTitle = title;
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mTitle);
        }
    }

    public void setSubTitle(CharSequence title) {
        mSubTitle = title;
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(mSubTitle);
        }
    }

    // show progress bar
    @Override
    public void showProgress(boolean force) {
        BaseActionBarActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    // hide progress bar
    @Override
    public void hideProgress() {
        BaseActionBarActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    // hide back button and unlock drawer
    public void hideBackButton() {
        // Returns the toolbar to root state: the drawer indicator is shown, home-as-up is off and
        // the drawer can be swiped open. syncState() redraws the indicator after these changes.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.syncState();
    }

    // show back button and lock drawer
    public void showBackButton() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        final ActionBar actionBar = getSupportActionBar();
        // When the app setting gives a title bar text colour, the current navigation icon is
        // tinted with it so the back arrow matches the title text. Without a setting the icon
        // keeps its own colour.
        AppSetting setting = AppSetting.defaultSetting();
        if (actionBar != null) {
            if (setting != null && setting.titleBarTextColor != null) {
                Drawable icon = mToolbar.getNavigationIcon();
                int color = UIHelpers.getColorFromString(setting.titleBarTextColor);
                if (icon != null) {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(icon);
                }
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // The drawer is locked closed while a back arrow is shown, so a swipe cannot open the menu
        // on top of a pushed screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle.syncState();
    }

    // update back button and drawer according to the web view history
    public void checkBackButtonState() {
        // Only web content is handled. If the page has history, the back arrow is shown and the
        // drawer locked. Otherwise, a logged-in user at back stack depth 0 gets the root drawer
        // state, and SelectCustomerFragment gets no arrow and a locked drawer. Any other case
        // leaves the toolbar as it is.
        if (mContent instanceof BaseWebFragment) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                if (((BaseWebFragment) mContent).webView.canGoBack()) {
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mDrawerToggle.syncState();
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                } else if (AppUser.getDefaultUser() != null && backStackCount == 0) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerToggle.syncState();
                } else if (mContent instanceof SelectCustomerFragment) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mDrawerToggle.syncState();
                }
            }
        }
    }

    /**
     * Used before login and on login-flow screens: the indicator is hidden and the drawer cannot
     * be opened at all.
     */
    public void disableDrawer() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle.syncState();
    }

    public void enableDrawer() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.syncState();
    }

    /**
     * Picks the toolbar state from context: a notification-opened screen always shows back,
     * otherwise back is shown only when the back stack is not empty.
     */
    public void checkDrawerStatus() {
        if (!isOpenFromNotification) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                showBackButton();
            } else {
                hideBackButton();
            }
        } else {
            showBackButton();
        }
    }

    public View getTabView(int position) {
        // Inflates one tab cell using the text and icon resource ids stored at that position; a
        // position outside tabDatas throws.
        View v = LayoutInflater.from(this).inflate(R.layout.tablayout_format, null);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText(this.tabDatas.get(position).getText());
        ImageView img = (ImageView) v.findViewById(R.id.imageView);
        img.setImageResource(this.tabDatas.get(position).getImage());
        return v;
    }

    public void setUpTablayout() {
        // Runs only once per set of tabs: with no tab data, or when tabs already exist, nothing is
        // added, so repeated calls neither duplicate tabs nor register the listener twice.
        if (this.tabDatas.size() > 0 && this.mTabLayout.getTabCount() == 0) {
            this.mTabLayout.addOnTabSelectedListener(this);
            for (int i = 0; i < this.tabDatas.size(); i++) {
                TabLayout.Tab tab = this.mTabLayout.newTab().setCustomView(this.getTabView(i));
                // The tab text resource id doubles as the tab id, so tabs can be recognised by
                // which label they carry.
                tab.setId(this.tabDatas.get(i).getText());
                // A tab is selected on creation only when it is mSelectedTab and the tab bar is
                // currently showing; for example, after recreation with mSelectedTab 1 and
                // tabShowing true, the second tab starts selected and onTabSelected colours it.
                this.mTabLayout.addTab(tab, i == this.mSelectedTab && tabShowing);
            }
        }
    }

    public void addTabItem(int text, int image) {
        // New tabs start with a badge count of 0; they only reach the screen on the next
        // setUpTablayout, and only if no tabs exist yet.
        this.tabDatas.add(new TabData(text, image, 0));
    }

    public void setTabBadge(int position, int badgeCount) {
        // Positions at or beyond the list size are ignored. Only the stored count changes;
        // refreshTabs must run afterwards for the badge to appear.
        if (position < this.tabDatas.size()) {
            TabData td = this.tabDatas.get(position);
            td.setBadgeCount(badgeCount);
            this.tabDatas.set(position, td);
        }
    }

    /**
     * Recomputes every badge from local data, matching tabs by their text resource: message tabs
     * get unread messages, chat tabs get unread chat messages, and the announcement tab gets
     * AppUser.checkNewGroupMessage(). Other tabs keep whatever count they had.
     */
    public void setTabBadge() {
        for (int i = 0; i < this.tabDatas.size(); i++) {
            TabData td = this.tabDatas.get(i);
            if (td.getText() == R.string.tab_messages || td.getText() == R.string.menu_messages) {
                td.setBadgeCount(Messages.countAllUnreadMessages());
            } else if (td.getText() == R.string.tab_chat_messages || td.getText() == R.string.menu_chat_messages) {
                td.setBadgeCount(ChatMessages.countAllUnread());
            } else if (td.getText() == R.string.menu_announcement) {
                td.setBadgeCount(AppUser.checkNewGroupMessage());
            }
            this.tabDatas.set(i, td);
        }
    }

    public void refreshTabs() {
        // Walks the visible tabs and reads tabDatas by the same index, which relies on
        // setUpTablayout having built the tabs from that list in order.
        for (int i = 0; i < this.mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.mTabLayout.getTabAt(i);
            View view = tab.getCustomView();
            View target = view.findViewById(R.id.badgeViewContainer);
            // The BadgeView is created once per tab view and cached in the view's tag, so later
            // refreshes reuse it instead of attaching another badge.
            BadgeView bv = (BadgeView) view.getTag();
            if (bv == null) {
                bv = new BadgeView(this, target);
                bv.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                bv.hide();
                view.setTag(bv);
            }

            TabData td = this.tabDatas.get(i);
            // A count of 0 hides the number. The announcement tab never shows a number; any
            // positive count there shows the red dot below instead.
            if (td.getBadgeCount() == 0 || td.getText() == R.string.menu_announcement) {
                bv.hide();
            } else {
                String text = String.valueOf(td.getBadgeCount());
                bv.setText(text);
                bv.show();
            }

            if (td.getText() == R.string.menu_announcement && td.getBadgeCount() > 0) {
                view.findViewById(R.id.redDot).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.redDot).setVisibility(View.GONE);
            }
        }
    }

    public void showTab() {
        // -1 makes the tab bar visible without changing which tab is selected.
        this.showTab(-1);
    }

    public void showTab(int index) {
        if (this.mTabLayout.getTabCount() > 0) {
            this.mTabLayout.setVisibility(View.VISIBLE);
            tabShowing = true;
            // Only an index inside the current tab count selects a tab; for example, showTab(1)
            // with three tabs selects the second tab and fires onTabSelected.
            if (index > -1 && index < this.mTabLayout.getTabCount()) {
                TabLayout.Tab tab = this.mTabLayout.getTabAt(index);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    public void hideTab() {
        this.mTabLayout.setVisibility(View.GONE);
        tabShowing = false;
    }

    /**
     * Resets the tabs completely, including tabDatas and the selection, so the next setUpTablayout
     * builds from whatever tabs are then added with addTabItem.
     */
    public void clearTabs() {
        this.hideTab();
        this.mTabLayout.removeAllTabs();
        this.tabDatas.clear();
        this.mSelectedTab = 0;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        ImageView img = (ImageView) view.findViewById(R.id.imageView);
        Drawable d = img.getDrawable();
        // The icon is copied from its constant state and mutated before tinting, so the colour
        // filter changes only this tab's copy and not other users of the same drawable resource.
        Drawable c = d.getConstantState().newDrawable().mutate();
        int color = UIHelpers.getArrowColor(this);
        c.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        img.setImageDrawable(c);

        TextView text = (TextView) view.findViewById(R.id.textView);
        text.setTextColor(UIHelpers.getArrowColor(this));
        // The remembered position is what onSaveInstanceState stores and setUpTablayout reselects.
        mSelectedTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        ImageView img = (ImageView) view.findViewById(R.id.imageView);
        Drawable d = img.getDrawable();
        // A mutated copy is tinted here too, so switching tabs back and forth does not stack
        // filters on a shared drawable.
        Drawable c = d.getConstantState().newDrawable().mutate();
        int color = Color.BLACK;
        c.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        img.setImageDrawable(c);

        TextView text = (TextView) view.findViewById(R.id.textView);
        text.setTextColor(Color.BLACK);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
        // A null bundle means a fresh launch: a notification intent chooses the first screen, and
        // if it does not take over, the startup fragment is shown.
        if (savedInstanceState == null) {
            if (!openFromNotification(this.getIntent())) {
                switchContent(getStartupFragment());
            }
            this.setUpTablayout();
        } else {
            this.isOpenFromNotification = savedInstanceState.getBoolean("isOpenFromNotification");
            this.mSelectedTab = savedInstanceState.getInt("selectedTab");
            this.tabShowing = savedInstanceState.getBoolean("tabShowing");
            // The keys read here must match those written in onSaveInstanceState. tabDatas is
            // restored before setUpTablayout so the tabs are rebuilt from the saved list, with the
            // saved selection.
            this.tabDatas = (ArrayList<TabData>) savedInstanceState.getSerializable("tabDatas");

            this.setUpTablayout();
            // The fragment manager restores the fragments itself, but mContent is not saved, so it
            // is taken back from the frame.
            mContent = getSupportFragmentManager().findFragmentById(R.id.frame_content);
            if (this.tabShowing) {
                this.showTab();
            } else {
                this.hideTab();
            }
            this.enableDrawer();
            this.checkDrawerStatus();
            this.updateToolbarStyle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reader mode is only active while the activity is in the foreground, so it is re-enabled
        // here if a screen had turned it on.
        if (enabledNFC) {
            this.resumeNFC();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enabledNFC) {
            this.pauseNFC();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every in-flight call of the shared OkHttp client and drops the client and the
        // static context set in onCreate, so callbacks do not reach this destroyed activity.
        APIHttpClient instance = APIHttpClient.getInstance();
        OkHttpClient httpClient = instance.httpClient;
        if (httpClient != null) {
            // cancel all pending requests
            httpClient.dispatcher().cancelAll();
            instance.httpClient = null;
        }
        APIHttpClient.context = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These values are read back in onPostCreate when the activity is recreated.
        savedInstanceState.putBoolean("isOpenFromNotification", this.isOpenFromNotification);
        savedInstanceState.putInt("selectedTab", this.mSelectedTab);
        savedInstanceState.putBoolean("tabShowing", this.tabShowing);
        savedInstanceState.putSerializable("tabDatas", this.tabDatas);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the notification that reopened the
        // activity, not the one that first launched it.
        setIntent(intent);

        this.openFromNotification(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the hamburger first; only when it does not handle the tap is
        // android.R.id.home treated as back.
        if (this.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }

    /**
     * Factory methods let subclasses choose which login, main and startup screens the shared
     * navigation code creates.
     */
    public LoginFragment getLoginFragment() {
        return new LoginFragment();
    }

    public MainFragment getMainFragment() {
        return new MainFragment();
    }

    public StartupFragment getStartupFragment() {
        return new StartupFragment();
    }

    /**
     * Re-running the menu fragment's onResume reloads the drawer menu, the same way opening the
     * drawer does.
     */
    public void reloadMenu() {
        this.mFrag.onResume();
    }

    @Override
    public void onBackPressed() {
        this.hideProgress();
        System.out.println("notification: " + this.isOpenFromNotification);
        if (this.isOpenFromNotification) {
            this.backPageFromNotification();
        } else if (mContent instanceof BaseWebFragment) {
            VideoEnabledWebChromeClient webChromeClient = ((BaseWebFragment) this.mContent).webChromeClient;
            boolean backWebViewHandled = false;
            // leave fullscreen video first
            if (webChromeClient.isVideoFullscreen) {
                webChromeClient.onHideCustomView();
                backWebViewHandled = true;
            }

            if (!backWebViewHandled) {
                final WebView webView = ((BaseWebFragment) this.mContent).webView;
                if (webView.canGoBack()) {
                    ((BaseWebFragment) this.mContent).closePDF();
                    webView.goBack();
                } else {
                    this.checkBackToMainPage();
                }
            }
        } else if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            this.checkBackToMainPage();
        }
    }

    public void checkBackToMainPage() {
        // With back stack entries, or with no logged-in user, back behaves as the platform
        // default. Example: landing page on and a send-message module present, current screen
        // SettingsFragment: the outer test passes on the landing page, the inner test fails, so
        // MainFragment is shown; a second back on MainFragment passes both inner tests and leaves
        // the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && AppUser.getDefaultUser() != null) {
            // Without the default landing page, any screen other than AppMenuFragment and
            // AboutSchoolFragment goes back to AppMenuFragment first.
            if (mContent instanceof AppMenuFragment || mContent instanceof AboutSchoolFragment || application.getCurrentConfig().isDefaultLandingPage()) {
                if ((mContent instanceof MainFragment) || (mContent instanceof ChatListFragment) || !application.getCurrentConfig().isDefaultLandingPage() || !application.getCurrentConfig().hasSendMessageModule()) {
                    if ((mContent instanceof AboutSchoolFragment) || application.getCurrentConfig().hasSendMessageModule()) {
                        super.onBackPressed();
                    } else {
                        // The drawer menu highlight is reset to its first entry so it matches the
                        // screen being switched to.
                        mFrag.selectedPosition = 0;
                        this.mFrag.getListView().setItemChecked(this.mFrag.selectedPosition, true);
                        switchContent(new AboutSchoolFragment());
                    }
                } else {
                    mFrag.selectedPosition = 0;
                    this.mFrag.getListView().setItemChecked(this.mFrag.selectedPosition, true);
                    switchContent(getMainFragment());
                }
            } else {
                mFrag.selectedPosition = 0;
                this.mFrag.getListView().setItemChecked(this.mFrag.selectedPosition, true);
                switchContent(new AppMenuFragment());
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Works in two steps. A push payload, found by either the google.message_id or the _hw_from
     * key, is turned into a new bundle with one OPEN_FROM flag, and the first matching key in the
     * order below wins. The flag then picks the screen. Extras without those keys are checked for
     * the same flags directly. It returns true when the notification took over the first screen,
     * and false when the startup screen should still be shown.
     */
    public boolean openFromNotification(Intent intent) {
        if (intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            if (b.containsKey("google.message_id") || b.containsKey("_hw_from")) {
                JsonObject data = PushDataHelper.toJsonObject(b);
                if (b.containsKey("leaveApplicationID")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_LEAVE_NOTIFICATION", true);
                    b.putString("LeaveApplication", data.toString());
                } else if (b.containsKey("messageID")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_NOTIFICATION", true);
                    int messageID = data.get("messageID").getAsInt();
                    int messageTypeID = data.get("messageTypeID").getAsInt();
                    // The users field is a string that AppUser.findUsers resolves; an unknown
                    // message type drops the whole notification, and anything other than exactly
                    // one matching user leaves out the Message key, which leads to the main page
                    // below.
                    List<AppUser> usersArr = AppUser.findUsers(data.get("users").getAsString());
                    MessageTypes messageType = MessageTypes.findMessageType(messageTypeID);

                    if (messageType == null) {
                        b = null;
                    } else if (usersArr.size() == 1) {
                        b.putInt("Message", messageID);
                        b.putInt("MessageType", messageType.messageTypeID);
                        b.putInt("USER", usersArr.get(0).userID);
                    }
                } else if (b.containsKey("booking")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_BOOKING", true);
                } else if (b.containsKey("schedule")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_SCHEDULE", true);
                    b.putString("schedule", data.toString());
                } else if (b.containsKey("emergency")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_EMERGENCY", true);
                    b.putString("emergency", data.toString());
                } else if (b.containsKey("chat")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_CHAT", true);
                    b.putString("chat", data.toString());
                } else if (b.containsKey("contactRecordID")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_CONTACT", true);
                } else if (b.containsKey("leaveReactUrl")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_TEACHER_LEAVE", true);
                    b.putString("teacherLeave", data.toString());
                } else if (b.containsKey("portfolio")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_PORTFOLIO", true);
                } else if (b.containsKey("isWebView")) {
                    b = new Bundle();
                    b.putBoolean("OPEN_FROM_WEB_VIEW_NOTIFICATION", true);
                    b.putString("webView", data.toString());
                } else {
                    b = null;
                }
            }

            if (b == null) {
                return false;
            } else if (b.getBoolean("OPEN_FROM_NOTIFICATION", false)) {
                if (b.containsKey("Message")) {
                    // Without a logged-in user nothing is shown, yet true is still returned, so
                    // the startup fragment is not switched in by onPostCreate.
                    if (AppUser.getDefaultUser() != null) {
                        if (this.application != null && application.isNetworkAvailable()) {
                            this.isOpenFromNotification = b.getBoolean("OPEN_FROM_NOTIFICATION", false);
                            Fragment newContent = new FlexibleMessageDetailFragment();
                            newContent.setArguments(b);
                            // The detail screen gets the message, type and user ids as arguments,
                            // and isOpenFromNotification set just above makes back leave it
                            // through backPageFromNotification.
                            switchContent(newContent);
                            this.showBackButton();

                            this.tracker.send(new HitBuilders.EventBuilder()
                                    .set("&ec", "Message")
                                    .set("&ea", "OpenNotification")
                                    .setValue(System.currentTimeMillis())
                                    .build());
                        } else {
                            // Without a network the detail cannot load, so the user is told and
                            // the main page is shown once the dialog is dismissed.
                            UIHelpers.showMessageDialog(this,
                                    R.string.network_error_title,
                                    R.string.network_error_message,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            showMainPage();
                                        }
                                    });
                        }
                    }
                } else {
                    this.showMainPage();
                }
                return true;
            } else if (b.getBoolean("OPEN_FROM_LEAVE_NOTIFICATION", false)) {
                if (b.containsKey("LeaveApplication")) {
                    this.isOpenFromNotification = b.getBoolean("OPEN_FROM_LEAVE_NOTIFICATION", false);
                    Fragment newContent = new LeaveApplicationWebFragment();
                    switchContent(newContent);
                } else {
                    Fragment newContent = new LeaveApplicationWebFragment();
                    switchContent(newContent);
                }
                return true;
            } else if (b.getBoolean("OPEN_FROM_WEB_VIEW_NOTIFICATION", false)) {
                try {
                    // The JSON holds the page path that PushWebViewFragment opens. A parse failure
                    // is only logged, and true is still returned, so no screen is switched in.
                    JSONObject json = new JSONObject(b.getString("webView"));
                    System.out.println(json);
                    this.isOpenFromNotification = b.getBoolean("OPEN_FROM_WEB_VIEW_NOTIFICATION", false);
                    Fragment newContent = new PushWebViewFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("path", json.getString("path"));
                    args.putBoolean("openFromNotification", true);
                    newContent.setArguments(args);
                    switchContent(newContent);
                    this.enableDrawer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (b.getBoolean("OPEN_FROM_BOOKING", false)) {
                Fragment newContent = new BookingMainFragment();
                switchContent(newContent);
                this.enableDrawer();
                return true;
            } else if (b.getBoolean("OPEN_FROM_SCHEDULE", false)) {
                Fragment newContent = new ScheduleMainFragment();
                switchContent(newContent);
                this.enableDrawer();
                return true;
            } else if (b.getBoolean("OPEN_FROM_CHAT", false)) {
                // The chat tab index is set even when the group cannot be found locally; in that
                // case no screen is switched in but true is still returned.
                this.mSelectedTab = 1;
                try {
                    JSONObject json = new JSONObject(b.getString("chat"));
                    System.out.println(json);
                    int groupID = json.getInt("groupID");
                    ChatGroups group = ChatGroups.getGroup(groupID);
                    if (group != null) {
                        this.isOpenFromNotification = b.getBoolean("OPEN_FROM_CHAT", false);
                        Fragment newContent = new ChatMessageFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("chatGroup", group);
                        args.putBoolean("openFromNotification", true);
                        newContent.setArguments(args);
                        switchContent(newContent);
                        this.showBackButton();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (b.getBoolean("OPEN_FROM_CONTACT", false)) {
                ContactRecordMainFragment contactRecordMainFragment = new ContactRecordMainFragment();
                switchContent(contactRecordMainFragment);
                this.enableDrawer();
                return true;
            } else if (b.getBoolean("OPEN_FROM_TEACHER_LEAVE", false)) {
                try {
                    // Returns true only when the JSON parses; on a JSONException control falls
                    // through to the final return false, so the startup screen is shown instead.
                    JSONObject json = new JSONObject(b.getString("teacherLeave"));
                    Bundle args = new Bundle();
                    args.putString("leaveReactUrl", json.getString("leaveReactUrl"));
                    TeacherLeaveMainFragment fragment = new TeacherLeaveMainFragment();
                    fragment.setArguments(args);
                    switchContent(fragment);
                    this.enableDrawer();
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (b.getBoolean("OPEN_FROM_EMERGENCY", false)) {
                // The emergency page opens over the startup screen, so false is returned.
                try {
                    int recordID = new JSONObject(b.getString("emergency")).getInt("emergency");
                    startActivity(new Intent(this, ReceiveEmergencyActivity.class).putExtra("recordID", recordID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (b.getBoolean("OPEN_FROM_PORTFOLIO", false)) {
                Fragment fragment = null;
                // Users with related users first pick a student; the others go straight to their
                // own portfolio.
                if (AppUser.getRelatedUsers().size() > 0) {
                    fragment = new ParentSelectStudentFragment();
                } else {
                    fragment = new PortfolioMainFragment();
                }
                this.switchContent(fragment);
                this.enableDrawer();
                return true;
            }
        }
        return false;
    }

    /**
     * Does the actual swap queued by switchContent. Setting backStackCount to 0 first keeps
     * onBackStackChanged, fired by the inclusive pop, from replacing mContent with the fragment
     * being popped. The whole back stack is cleared so the new screen becomes the root.
     */
    @MainThread
    public void showNextContent() {
        if (mChangeContent) {
            backStackCount = 0;
            mContent = mNextContent;
            try {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_content, mContent);
                transaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mNextContent = null;
            mChangeContent = false;
            // The queue is cleared after the attempt even when the commit threw, so a failed
            // switch is not retried on the next drawer close.
            updateToolbarStyle();
        }
    }

    @Override
    public void onBackStackChanged() {
        // A count of 0 here means showNextContent just set mContent itself, or the stack was empty
        // before the change; otherwise mContent is re-read from the frame so it follows pops.
        if (backStackCount != 0) {
            mContent = getSupportFragmentManager().findFragmentById(R.id.frame_content);
            if (mContent != null) {
                int count = getSupportFragmentManager().getBackStackEntryCount();
            }
        }

        backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // Any depth above 0 shows the back arrow. At the root the drawer is opened up again,
        // except on the login-flow screens, which lock it.
        if (backStackCount > 0) {
            showBackButton();
        } else {
            hideBackButton();
            if (mContent != null) {
                if (mContent.getClass() == LoginFragment.class || mContent.getClass() == PasswordAccessFragment.class || mContent.getClass() == InformationFragment.class || mContent.getClass() == SelectCustomerFragment.class) {
                    this.disableDrawer();
                }
            }
        }
        updateToolbarStyle();
    }

    /**
     * Leaving a notification-opened screen: a photo view keeps the notification state and goes
     * through the normal main-page check. The leave and chat screens return to their list screens,
     * with the chat tab selected when the landing page is on. Everything else goes to the main
     * page. In every branch except the photo view, isOpenFromNotification is cleared.
     */
    public void backPageFromNotification() {
        if (mContent instanceof PhotoViewFragment) {
            this.checkBackToMainPage();
            this.showBackButton();
        } else if (mContent instanceof LeaveApplicationWebFragment) {
            this.isOpenFromNotification = false;
            switchContent(new LeaveApplicationWebFragment());
        } else if (mContent instanceof ChatMessageFragment) {
            this.isOpenFromNotification = false;
            ChatListFragment fragment = new ChatListFragment();
            switchContent(fragment);

            if (application.getCurrentConfig().isDefaultLandingPage()) {
                this.showTab(1);
            }
            this.hideBackButton();
        } else {
            this.isOpenFromNotification = false;
            this.showMainPage();
            this.hideBackButton();
        }
    }

    /**
     * The landing-page setting decides whether the main page is MainFragment or the
     * AppMenuFragment grid.
     */
    public void showMainPage() {
        if (application.getCurrentConfig().isDefaultLandingPage()) {
            this.switchContent(getMainFragment());
        } else {
            this.switchContent(new AppMenuFragment());
        }
    }

    public void startNFCReader() {
        enabledNFC = true;
        // The adapter is null on devices without NFC; resumeNFC and pauseNFC then do nothing.
        nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        resumeNFC();
    }

    public void stopNFCReader() {
        // Reader mode is disabled before enabledNFC is cleared, because pauseNFC only acts while
        // that flag is set.
        pauseNFC();
        enabledNFC = false;
        nfcAdapter = null;
    }

    private void resumeNFC() {
        if (enabledNFC && nfcAdapter != null) {
            Bundle options = new Bundle();

            // The tag presence check runs every 250 ms. The flags accept NFC-A, B, F, V and
            // barcode tags and turn off the system sounds; tags go to onTagDiscovered through this
            // activity as the ReaderCallback.
            options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250);
            nfcAdapter.enableReaderMode(this,
                    this,
                    NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS,
                    options);
        }
    }

    private void pauseNFC() {
        if (enabledNFC && nfcAdapter != null) {
            nfcAdapter.disableReaderMode(this);
        }
    }

    public void toggleDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // Only web content receives scanned tags; a tag read while any other screen is shown is
        // dropped.
        if (mContent instanceof BaseWebFragment) {
            ((BaseWebFragment) mContent).onReadNFCTag(tag);
        }
    }

    /**
     * Shows the group name as the title and makes every TextView child of the toolbar, the title
     * among them, push the group's member list when tapped. The push adds a back stack entry so
     * back returns to the chat.
     */
    public void setTitleClickable(ChatGroups chatGroup) {
        mTitle = chatGroup.groupName;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mTitle);

            // find TextView in the toolbar
            final Toolbar toolbar = mToolbar;
            if (toolbar != null) {
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    View view = toolbar.getChildAt(i);
                    if (view instanceof TextView) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                ChatGroupMemberFragment chatGroupMemberFragment = new ChatGroupMemberFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("chatGroup", chatGroup);
                                chatGroupMemberFragment.setArguments(bundle);
                                pushContent(chatGroupMemberFragment);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Posted to the UI thread, so mContent is read when the runnable runs, not when this is
     * called. MainFragment and AppMenuFragment get the main-page style and every other screen the
     * inner-page style.
     */
    public void updateToolbarStyle() {
        if (mToolbar != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIHelpers.setToolBarStyle(BaseActionBarActivity.this,
                            mToolbar,
                            mDrawerToggle,
                            mContent instanceof MainFragment || mContent instanceof AppMenuFragment);
                }
            });
        }
    }
}
