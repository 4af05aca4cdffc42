/*
 * Runs the signed-in main screen: it sets up push tokens, reacts to sync broadcasts and builds and
 * routes the bottom tabs. onCreate asks for notification permission on Android 13 and later,
 * starts an update check, fetches a push token from HMS or Firebase, and sends a broadcast to
 * PushBootReceiver. onResume registers two receivers and starts SyncService, and onPause
 * unregisters them, so sync and push broadcasts are handled only while the activity is in front.
 * networkReceiver refreshes badges, tabs and the current fragment (mContent), or calls
 * forceLogout. forceLogout wipes local tables on application.executor and then returns to the
 * startup fragment on the UI thread.
 */
package hk.ralteto.schoolinkdev;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.activeandroid.query.Delete;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import hk.ralteto.schoolinkdev.base.BaseActionBarActivity;
import hk.ralteto.schoolinkdev.fragments.AppMenuFragment;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatListFragment;
import hk.ralteto.schoolinkdev.fragments.groupMessage.GroupMessageWebFragment;
import hk.ralteto.schoolinkdev.fragments.messages.AppMessageListDisplay.ParentSelectMessageShowUserFragment;
import hk.ralteto.schoolinkdev.fragments.messages.BaseMessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.messages.MessageListTabFragment;
import hk.ralteto.schoolinkdev.helpers.CustomerHelper;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.helpers.SystemHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.managers.UpdateManager;
import hk.ralteto.schoolinkdev.models.AppMenuItems;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.chat.ChatMessages;
import hk.ralteto.schoolinkdev.models.chat.ChatUsers;
import hk.ralteto.schoolinkdev.models.chat.LocalChatMessages;
import hk.ralteto.schoolinkdev.models.leave.LeaveApplications;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.push.PushBootReceiver;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends BaseActionBarActivity {
    /**
     * Assigned in onCreate. clearPreference uses it, so it must not run before onCreate.
     */
    public SharedPreferences prefs;
    /**
     * Request code handed to the Play Services error dialog and matched again in onActivityResult.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1972;

    public UpdateManager updateManager;

    /**
     * Each push broadcast received while the activity is resumed asks SyncService to fetch
     * messages, with the error dialog enabled.
     */
    public BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action string must match the IntentFilter that onResume registers this receiver
            // with.
            if (intent.getAction().equals("hk.schoolink.push.action")) {
                fetchMessages(true);
            }
        }
    };

    /**
     * Handles sync-finished broadcasts. Each extra is checked on its own, so one broadcast can
     * reload several views and also log the user out.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("hk.schoolink.network.data.action")) {
                // The tab badges follow the stored counts after every sync.
                setTabBadge();
                refreshTabs();

                // The extras work as flags: only whether they are present is checked, never their
                // values.
                if (intent.hasExtra("UPDATED_MESSAGE_TYPES")) {
                    if (mContent instanceof MainFragment) {
                        ((MainFragment)mContent).loadUsers();
                    }

                    if (mContent instanceof AppMenuFragment) {
                        // The adapter can be null if the menu fragment has not built its list yet,
                        // so it is only notified when it exists.
                        BaseAdapter adapter = ((AppMenuFragment)mContent).adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                if (intent.hasExtra("UPDATED_MESSAGES")) {
                    if (mContent instanceof MainFragment) {
                        ((MainFragment)mContent).loadUsers();
                    }

                    if (mContent instanceof AppMenuFragment) {
                        BaseAdapter adapter = ((AppMenuFragment)mContent).adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Only message updates reload the message-type tabs. Type and related-user
                    // updates leave them as they are.
                    if (mContent instanceof MessageListTabFragment) {
                        ((MessageListTabFragment)mContent).loadTabs();
                    }
                }

                if (intent.hasExtra("UPDATED_RELATED_USERS")) {
                    if (mContent instanceof MainFragment) {
                        ((MainFragment)mContent).loadUsers();
                    }
                }

                // The logout check comes after the view refreshes, so views are refreshed first
                // even when the same broadcast forces a logout.
                if (intent.hasExtra("FORCE_LOGOUT")) {
                    forceLogout();
                }
            }
        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        // Every base context goes through wrapWithLocale, so resources load in the stored
        // "language" rather than only the system locale.
        super.attachBaseContext(MyContextWrapper.wrapWithLocale(newBase));
    }

    /**
     * Shows a resolution dialog only when Play Services reports an error the user can fix. Other
     * non-success results are ignored. The dialog's outcome comes back through onActivityResult.
     */
    public void checkGooglePlayService() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (result != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtilLight.isUserRecoverableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST, null).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                // After a successful resolution, the same explicit PushBootReceiver broadcast that
                // onCreate sends is sent again.
                if (resultCode == RESULT_OK) {
                    sendBroadcast(new Intent(this, PushBootReceiver.class));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //cancel the log notification
        NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag and id must match the pair the log notification was posted with, or nothing is
        // cancelled.
        mManager.cancel("SchooLinkLog", 0);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Earlier versions
        // skip the request. The request uses code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }

        updateManager = new UpdateManager(this);
        // The update check runs on every onCreate. Its response is handled by CheckUpdatesTask
        // against this updateManager.
        APIHttpClient.getJsonObject("/api/checkUpdates", new UpdateManager.CheckUpdatesTask(updateManager));

        prefs = PreferenceHelper.getSharedPreferences(this);

        // HMS takes priority: when isHuaweiDevice is true, no Firebase token is requested even if
        // Google Play is installed. When neither check passes, no token is fetched here.
        if (SystemHelper.isHuaweiDevice(this)) {
            getHMSPushToken();
        }
        else if (SystemHelper.isGooglePlayInstalled(this)) {
            checkGooglePlayService();
            getFCMPushToken();
        }

        // Sent on every create, whichever token branch ran above.
        sendBroadcast(new Intent(MainActivity.this, PushBootReceiver.class));
    }

    /**
     * Runs on the executor thread from forceLogout. apply() updates the in-memory prefs at once
     * and writes to disk later.
     */
    public void clearPreference() {
        SharedPreferences.Editor editor = prefs.edit();
        // firstTimeLogin and the signed-in session are removed. The language and the saved push
        // tokens survive logout.
        editor.remove("firstTimeLogin");
        editor.remove("session");
        editor.apply();
    }

    /**
     * Asynchronous. On failure the listener returns early and any earlier "gcm-token" value stays
     * stored. On success the new token overwrites it.
     */
    public void getFCMPushToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                // save the token
                SharedPreferences pref = PreferenceHelper.getSharedPreferences(getApplicationContext());
                pref.edit().putString("gcm-token", token).apply();
            }
        });
    }

    public void getHMSPushToken() {
        // HmsInstanceId.getToken is a synchronous call, so it runs on a plain new thread instead
        // of the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // the app id depends on the installed package
                    String appId = "";
                    String packageName = getApplicationContext().getPackageName();
                    // The app id is chosen only by package name: "hk.schoolink.platform" gets one
                    // id, and every other package gets the other.
                    if (packageName.equals("hk.schoolink.platform")) {
                        appId = "HMS_APP_ID_PLATFORM_PLACEHOLDER";
                    }
                    else {
                        appId = "HMS_APP_ID_PLACEHOLDER";
                    }

                    // Obtain a token.
                    String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, "HCM");
                    // A null or empty token leaves any earlier "hcm-token" untouched.
                    if (!TextUtils.isEmpty(token)) {
                        // save the token
                        SharedPreferences pref = PreferenceHelper.getSharedPreferences(getApplicationContext());
                        pref.edit().putString("hcm-token", token).apply();
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed here.
        try {
            unregisterReceiver(networkReceiver);
            unregisterReceiver(pushReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // re-apply the saved locale on resume
        MyContextWrapper.wrapWithLocale(getBaseContext());

        // On resume, when the visible content belongs to a password-protected message type that
        // the default user can reply to, the password dialog is shown again. Each of the three
        // fragment kinds finds its message type in its own way.
        if (mContent instanceof MessageListTabFragment) {
            MessageTypes messageType = ((MessageListTabFragment)mContent).getMessageType();
            if (messageType != null) {
                if (messageType.enablePasswordValidation && AppUser.getDefaultUser().canReplyMessage(messageType.messageTypeID)) {
                    ((MessageListTabFragment)mContent).showPasswordInputDialog();
                }
            }
        }
        else if (mContent instanceof ParentSelectMessageShowUserFragment) {
            MessageTypes messageType = ((ParentSelectMessageShowUserFragment)mContent).messageType;
            if (messageType != null) {
                if (messageType.enablePasswordValidation && AppUser.getDefaultUser().canReplyMessage(messageType.messageTypeID)) {
                    ParentSelectMessageShowUserFragment fragment = (ParentSelectMessageShowUserFragment)mContent;
                    // This fragment has no dialog method of its own, so the shared UIHelpers
                    // dialog is shown with a listener bound to the fragment.
                    UIHelpers.showMessageListTabPasswordInputDialog(fragment.getActivity(), new ParentSelectMessageShowUserFragment.PasswordListener(fragment));
                }
            }
        }
        else if (mContent instanceof BaseMessageDetailFragment) {
            BaseMessageDetailFragment fragment = (BaseMessageDetailFragment)mContent;
            MessageTypes messageType;
            // A detail fragment may not have loaded its message yet.
            if (fragment.message != null) {
                messageType = fragment.message.getMessageType();
            }
            else {
                // message not loaded yet: resolve the type from the fragment arguments
                fragment.messageId = fragment.getArguments().getInt("Message");
                fragment.userId = fragment.getArguments().getInt("USER");
                Messages message = Messages.findMessage(fragment.messageId, fragment.userId);
                if (message != null) {
                    messageType = message.getMessageType();
                }
                else {
                    messageType = MessageTypes.findMessageType(fragment.getArguments().getInt("MessageType"));
                }
            }
            if (messageType != null) {
                if (messageType.enablePasswordValidation && AppUser.getDefaultUser().canReplyMessage(messageType.messageTypeID)) {
                    ((BaseMessageDetailFragment)mContent).showPasswordInputDialog();
                }
            }
        }

        // Registration comes after the password check and pairs with the unregister calls in
        // onPause.
        registerPackageReceiver(networkReceiver, new IntentFilter("hk.schoolink.network.data.action"));

        registerPackageReceiver(pushReceiver, new IntentFilter("hk.schoolink.push.action"));
        // Starts SyncService without the "fetchMessages" extra that fetchMessages adds.
        startService(new Intent(this, SyncService.class));
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // Tab ids are compared with the same string resource ids that showNextContent passes to
        // addTabItem.
        CustomerInfo customer = application.getCustomerInfo();
        AppUser user = AppUser.getDefaultUser();
        int id = tab.getId();
        // Without a customer or a default user, selecting a tab does nothing.
        if (customer != null && user != null) {
            // Both the tab_ and menu_ ids are accepted because showNextContent uses one set or the
            // other, depending on useTabTitles.
            if (id == R.string.tab_messages || id == R.string.menu_messages) {
                switchContent(new MainFragment());
            }
            // The chat and announcement tabs switch content only when the customer has the module
            // and the user has the permission. Otherwise selecting them leaves the current content
            // unchanged.
            if (customer.hasChatModule() && user.canChatMessage()) {
                if (id == R.string.tab_chat_messages || id == R.string.menu_chat_messages) {
                    switchContent(new ChatListFragment());
                }
            }
            if (customer.hasGroupMessageModule() && user.canGroupMessage()) {
                if (id == R.string.menu_announcement) {
                    switchContent(new GroupMessageWebFragment());
                }
            }
        }
    }

    /**
     * The flag travels as the value of the "fetchMessages" extra to SyncService.
     */
    public void fetchMessages(boolean showErrorDialog) {
        Intent intent = new Intent(this, SyncService.class);
        intent.putExtra("fetchMessages", showErrorDialog);
        startService(intent);
    }

    public void forceLogout() {
        // The launcher badge is cleared at once on the calling thread. The table deletes below run
        // later on the executor.
        ShortcutBadger.applyCount(application, 0);
        application.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The deletes run off the UI thread on application.executor, one table after
                // another, before any UI reset.
                new Delete().from(AppUser.class).execute();
                new Delete().from(Messages.class).execute();
                new Delete().from(AppMenuItems.class).execute();
                new Delete().from(LeaveApplications.class).execute();

                new Delete().from(ChatUsers.class).execute();
                new Delete().from(ChatGroups.class).execute();
                new Delete().from(ChatMessages.class).execute();
                new Delete().from(LocalChatMessages.class).execute();
                new Delete().from(CustomerInfo.class).execute();

                // The cached customer and the stored default customer id are reset along with the
                // tables, so no customer remains after logout.
                application.customerInfo = null;
                CustomerInfo.setDefaultCustomerID(application, 0);

                clearPreference();

                // UI changes are posted back to the main thread only after every delete and the
                // preference clear have run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the tabs first leaves getTabCount at 0, so showNextContent can
                        // build them again for the next login.
                        clearTabs();
                        switchContent(getStartupFragment());
                    }
                });
            }
        });
    }

    @Override
    public void showNextContent() {
        super.showNextContent();
        // Tabs are built at most once, only for MainFragment or ChatListFragment content and only
        // while the tab layout is empty. The zero-count check stops later calls from adding
        // duplicates.
        if (mContent instanceof MainFragment || mContent instanceof ChatListFragment) {
            if (tabsEnabledForCustomer() && mTabLayout.getTabCount() == 0) {
                CustomerInfo customer = application.getCustomerInfo();

                // With tab titles, the messages and chat tabs are both added without checking
                // hasChatModule, and no announcement tab is added. Without tab titles, each extra
                // tab follows its module: a chat-only customer gets messages and chat.
                if (CustomerHelper.useTabTitles(getApplicationContext())) {
                    addTabItem(R.string.tab_messages, R.drawable.ic_menu_message);
                    addTabItem(R.string.tab_chat_messages, R.drawable.ic_menu_chat);
                }
                else {
                    addTabItem(R.string.menu_messages, R.drawable.ic_menu_message);
                    // customer is non-null here because tabsEnabledForCustomer returns true only
                    // for a non-null customer.
                    if (customer.hasChatModule()) {
                        addTabItem(R.string.menu_chat_messages, R.drawable.ic_menu_chat);
                    }
                    if (customer.hasGroupMessageModule()) {
                        addTabItem(R.string.menu_announcement, R.drawable.ic_menu_group_message);
                    }
                }
                setUpTablayout();
            }
        }
    }

    /**
     * Returns true only when the customer has the chat or group module and the default user can
     * chat or group message. The module and the permission need not match: a chat module with only
     * group permission still returns true.
     */
    public boolean tabsEnabledForCustomer() {
        CustomerInfo customer = application.getCustomerInfo();
        if (customer != null) {
            if (customer.hasChatModule() || customer.hasGroupMessageModule()) {
                AppUser user = AppUser.getDefaultUser();
                if (user != null) {
                    if (user.canChatMessage() || user.canGroupMessage()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
