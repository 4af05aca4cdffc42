/*
 * Checks the app's push handling end to end under Robolectric. Each test signs in against a local
 * SchoolServer, hands a data map to the Huawei push service as a RemoteMessage and waits for the
 * notification it posts under an expected id. It then starts an activity from that notification's
 * saved intent and checks which screen it settles on. signIn points the serverURL preference at
 * the server before fetching customer 1 and logging in, so every later request reaches that
 * server, and stop closes it after each test. The last test reads a stored sticker pack back
 * through the app's content provider instead.
 */
package hk.ralteto.schoolinkdev.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Delete;

import hk.ralteto.schoolinkdev.AppTestBase;
import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.ReceiveEmergencyActivity;
import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.fragments.PushWebViewFragment;
import hk.ralteto.schoolinkdev.fragments.booking.BookingMainFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatMessageFragment;
import hk.ralteto.schoolinkdev.fragments.contact.ContactRecordMainFragment;
import hk.ralteto.schoolinkdev.fragments.leave.LeaveApplicationWebFragment;
import hk.ralteto.schoolinkdev.fragments.messages.flexible.FlexibleMessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.parent.ParentSelectStudentFragment;
import hk.ralteto.schoolinkdev.fragments.schedule.ScheduleMainFragment;
import hk.ralteto.schoolinkdev.fragments.teacherLeave.TeacherLeaveMainFragment;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.sticker.StickerCache;
import hk.ralteto.schoolinkdev.push.huawei.HMSHandleService;

import com.huawei.hms.push.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private SchoolServer server;
    private final SchooLinkApplication app = (SchooLinkApplication) RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = new SchoolServer(0);
        // Stored before fetchCustomer and login run, so both calls, and every request after them,
        // go to this test's server.
        PreferenceHelper.getSharedPreferences(app).edit().putString("serverURL", server.url()).commit();
        assertTrue(AppTestBase.completes(cb -> AppManager.fetchCustomer(app, 1, cb)));
        assertTrue(AppTestBase.completes(cb -> AppManager.login(app, "parent", "secret", cb)));
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep between polls, about five seconds in all plus
     * looper work, idling the main looper each time so callbacks posted from background work run.
     * A last idle and assertion then fail the test if the condition still does not hold, and also
     * let work queued by the final poll finish first.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** A push through the HMS service; the notification it posts under id. */
    private Notification push(int id, String... keyValues) throws InterruptedException {
        Map<String, String> data = new HashMap<>();
        // keyValues alternate key and value, so ("title", "Leave") becomes title=Leave; an odd
        // count makes the last key read past the array and throw ArrayIndexOutOfBoundsException,
        // and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // A fresh service is built and created for every push, so no state carries over inside the
        // service object between pushes.
        HMSHandleService service = Robolectric.buildService(HMSHandleService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, "hms", "app", "m1", "data", System.currentTimeMillis(), 60));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted only after background work, such as a fetch from the
        // server, so this waits for it under the id the caller expects; a push posted under any
        // other id makes until fail.
        until(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    /** The screen that the notification's tap opens. */
    private Fragment tap(Notification notification) throws InterruptedException {
        // The intent wrapped by the content PendingIntent is what a tap would send.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // MainActivity is started with that intent whatever component it names, so tap suits only
        // notifications that open MainActivity; the emergency tests start their activity
        // themselves.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until mContent is set and is no longer a StartupFragment, so the fragment returned
        // is the screen the intent routed to.
        until(() -> activity.mContent != null && !(activity.mContent instanceof hk.ralteto.schoolinkdev.fragments.StartupFragment));
        return activity.mContent;
    }

    @Test
    public void eachPayloadKindNotifiesAndItsTapOpensItsScreen() throws Exception {
        ChatGroups group = new ChatGroups();
        group.groupID = 4;
        group.groupName = "P3 parents";
        // The chat push below names groupID 4, so a group with that id and name is stored before
        // it is sent.
        group.save();
        // Each line expects its kind's notification under a fixed id and the tap to land on that
        // kind's fragment; the pushes run one after another within the same signed-in session.
        assertTrue(tap(push(1, "leaveApplicationID", "8", "action", "newLeaveApplication", "title", "Leave", "content", "Approved")) instanceof LeaveApplicationWebFragment);
        assertTrue(tap(push(3, "booking", "1", "action", "newBooking")) instanceof BookingMainFragment);
        assertTrue(tap(push(11, "schedule", "1", "title", "Timetable")) instanceof ScheduleMainFragment);
        assertTrue(tap(push(13, "chat", "1", "groupID", "4", "title", "P3 parents")) instanceof ChatMessageFragment);
        assertTrue(tap(push(7, "contactRecordID", "3", "action", "newContactRecord", "title", "Note", "content", "Call")) instanceof ContactRecordMainFragment);
        assertTrue(tap(push(14, "leaveReactUrl", "/teacher-leave/index", "title", "Leave")) instanceof TeacherLeaveMainFragment);
        assertTrue(tap(push(9, "portfolio", "1", "title", "Portfolio")) instanceof ParentSelectStudentFragment);
        assertTrue(tap(push(10, "isWebView", "1", "title", "Survey", "path", "/survey/index")) instanceof PushWebViewFragment);
    }

    @Test
    public void messageOfAnUnknownTypeFetchesTheTypesFirst() throws Exception {
        // With every message type deleted, type 1 in the push below is unknown when it arrives.
        new Delete().from(MessageTypes.class).execute();
        // The expected id is worked out from the message and user ids: 100 + 103 × 31 + 5 = 3298.
        Notification notification = push(100 + 103 * 31 + 5, "messageID", "103", "messageTypeID", "1", "users", "5", "messageTitle", "Health survey");
        // The title is "Notices", not the pushed messageTitle, which shows as the text instead.
        assertEquals("Notices", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Health survey", notification.extras.getString(Notification.EXTRA_TEXT));
        // The type fetched while handling the push is now stored.
        assertNotNull(MessageTypes.findMessageType(1));
        Fragment detail = tap(notification);
        // The fragment's class name is the failure message, so a wrong screen is named in the
        // report.
        assertTrue(detail.getClass().getName(), detail instanceof FlexibleMessageDetailFragment);
        // The detail screen receives the pushed message id, 103, in its Message argument.
        assertEquals(103, detail.getArguments().getInt("Message"));
    }

    @Test
    public void emergencyTapRingsTheAlertAndItsConfirmIsAcknowledged() throws Exception {
        Notification notification = push(12, "emergency", "77", "title", "Fire drill");
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // This notification targets ReceiveEmergencyActivity, not MainActivity, so the activity is
        // built here with the saved intent rather than through tap.
        assertEquals(ReceiveEmergencyActivity.class.getName(), intent.getComponent().getClassName());
        ReceiveEmergencyActivity activity = Robolectric.buildActivity(ReceiveEmergencyActivity.class, intent).setup().get();
        // Both the dialog and the media player are set up asynchronously, so this waits for the
        // dialog to be showing and mediaPlayer to be set.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && activity.mediaPlayer != null);
        String page = shadowOf(activity.webView).getLastLoadedUrl();
        // The loaded page must carry the pushed record id, 77, and an access token; the URL is the
        // assertion message so a mismatch shows it.
        assertTrue(page, page.startsWith(server.url() + "/emergency/view?recordID=77&access_token="));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        until(activity::isFinishing);
        // The click sends the acknowledgement, and the server's first recorded one must be for
        // record 77.
        assertEquals(77, server.acknowledged.get(0).getAsInt());
    }

    @Test
    public void silentPhoneClosesTheAlertWhenItsAcknowledgementFails() throws Exception {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        // The ring stream volume was set to 0 just above, before the push arrives.
        Notification notification = push(12, "emergency", "77", "title", "Fire drill");
        ReceiveEmergencyActivity activity = Robolectric.buildActivity(ReceiveEmergencyActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && activity.mediaPlayer != null);
        // as on a phone, a player that never rang may not be stopped
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // With the server closed, the acknowledgement sent by the confirm click fails.
        server.close();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // The test passes only if the activity still finishes after that failure, and the ASSERT
        // behaviour set above fails it if a player that never started is stopped.
        until(activity::isFinishing);
    }

    /**
     * Both placeholders take the server URL, one for the tray image and one for the single
     * sticker, hello.webp, which carries two emojis.
     */
    private static final String PACK = "{\"identifier\":\"school1\",\"name\":\"School\",\"publisher\":\"HVPS\","
            + "\"tray_image_file\":\"%s/stickers/tray.png\",\"image_data_version\":\"1\",\"stickers\":["
            + "{\"name\":\"hello.webp\",\"url\":\"%s/stickers/hello.webp\",\"emojis\":[\"👋\",\"😀\"]}]}";

    @Test
    public void stickerProviderServesAStoredPackAndRefusesAnInvalidOne() throws Exception {
        // The pack is stored under the identifier school1, which the provider URIs below name.
        StickerCache.setCache("school1", String.format(PACK, server.url(), server.url()));
        String authority = app.getPackageName() + ".stickercontentprovider";
        try (Cursor pack = app.getContentResolver().query(Uri.parse("content://" + authority + "/metadata/school1"), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            assertEquals("School", pack.getString(pack.getColumnIndex("sticker_pack_name")));
            // The icon column holds only the file name, tray.png, though the pack gives a full
            // URL.
            assertEquals("tray.png", pack.getString(pack.getColumnIndex("sticker_pack_icon")));
        }
        try (Cursor stickers = app.getContentResolver().query(Uri.parse("content://" + authority + "/stickers/school1"), null, null, null, null)) {
            assertTrue(stickers.moveToFirst());
            assertEquals("hello.webp", stickers.getString(0));
            // The sticker's emojis come back in the third column joined by a comma.
            assertEquals("👋,😀", stickers.getString(2));
        }
        try (ParcelFileDescriptor file = app.getContentResolver().openFileDescriptor(Uri.parse("content://" + authority + "/stickers_asset/school1/hello.webp"), "r")) {
            assertNotNull(file);
            // Opening the asset leaves a copy named hello.webp in the cache directory, and its
            // content must read as the text hello.webp.
            assertEquals("hello.webp", new String(Files.readAllBytes(new File(app.getCacheDir(), "hello.webp").toPath())));
        }

        // Only the sticker's name changes, to a .png file, yet the whole pack then yields no
        // metadata row rather than just dropping that sticker.
        StickerCache.setCache("school2", String.format(PACK, server.url(), server.url()).replace("school1", "school2").replace("hello.webp\",\"url", "hello.png\",\"url"));
        try (Cursor refused = app.getContentResolver().query(Uri.parse("content://" + authority + "/metadata/school2"), null, null, null, null)) {
            assertEquals(0, refused.getCount());
        }
        // a sticker's name is a bare file name, whatever it holds
        StickerCache.setCache("school3", String.format(PACK, server.url(), server.url()).replace("school1", "school3").replace("hello.webp\",\"url", "https/hello.webp\",\"url"));
        try (Cursor refused = app.getContentResolver().query(Uri.parse("content://" + authority + "/metadata/school3"), null, null, null, null)) {
            assertEquals(0, refused.getCount());
        }
    }
}
