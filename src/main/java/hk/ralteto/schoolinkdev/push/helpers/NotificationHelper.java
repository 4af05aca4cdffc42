/*
 * Builds and posts the app's notifications on one high-importance channel. Each show… method packs
 * its push JSON into extras with an OPEN_FROM_* flag, and buildNotification wraps them in a
 * PendingIntent to MainActivity; the emergency notice targets ReceiveEmergencyActivity instead.
 * Schedule, emergency, chat and leave notices use fixed ids, so a new one replaces the one shown.
 * Message notices get an id per message and user.
 */
package hk.ralteto.schoolinkdev.push.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.ReceiveEmergencyActivity;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;

import java.util.List;

/**
 * The app's notifications. A tap opens MainActivity with the notification's extras, whose
 * OPEN_FROM_* flag picks the screen (BaseActionBarActivity.openFromNotification); an emergency
 * opens ReceiveEmergencyActivity. Ids 1, 3, 7, 9 and 10 are PushNotificationHelper's.
 */
public class NotificationHelper {
    public static final String CHANNEL = "schoolink";
    /**
     * Fixed ids distinct from PushNotificationHelper's; MESSAGE is the base that per-message ids
     * are added to.
     */
    private static final int SCHEDULE = 11, EMERGENCY = 12, CHAT = 13, TEACHER_LEAVE = 14, MESSAGE = 100;
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        // Channels exist only from Android O. Creating one with an id that already exists updates
        // its name instead of adding another, so building a helper for each push still leaves one
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public NotificationCompat.Builder buildNotification(String title, String content, Bundle extras) {
        // SINGLE_TOP delivers the tap to a MainActivity already on top instead of stacking a new
        // one.
        Intent open = new Intent(context, MainActivity.class).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return builder(title, content, open);
    }

    private NotificationCompat.Builder builder(String title, String content, Intent open) {
        // A fresh request code per notification keeps each PendingIntent separate; with a shared
        // code, FLAG_UPDATE_CURRENT would overwrite the extras of notifications already shown.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent tap = PendingIntent.getActivity(context, (int) System.nanoTime(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.toolbar_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(tap);
    }

    /** Posts the notification; number: the items it stands for. */
    public void showNotification(int id, NotificationCompat.Builder builder, int number) {
        // Posting with an id that is already shown replaces that notification.
        NotificationManagerCompat.from(context).notify(id, builder.setNumber(number).build());
    }

    /** A new message, one notification per recipient; the app is told to sync. */
    public void notifyMessage(List<AppUser> users, int messageId, String title, MessageTypes type) {
        // For message 2 and user 5 the id is 100 + 2*31 + 5 = 167, so each recipient gets a notice
        // of their own, and a repeat push for the same pair updates it. setOnlyAlertOnce keeps
        // such an update silent.
        for (AppUser user : users) showNotification(MESSAGE + messageId * 31 + user.userID, messageBuilder(user, messageId, title, type).setOnlyAlertOnce(true), 1);
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent("hk.schoolink.push.action").setPackage(context.getPackageName()));
    }

    /** A reminder of a message: it alerts again even when its notification is still shown. */
    public void notifyReAlertMessage(List<AppUser> users, int messageId, String title, MessageTypes type) {
        // setOnlyAlertOnce(false) makes an update of an already-shown notice sound and vibrate
        // again.
        for (AppUser user : users) showNotification(MESSAGE + messageId * 31 + user.userID, messageBuilder(user, messageId, title, type).setOnlyAlertOnce(false), 1);
        context.sendBroadcast(new Intent("hk.schoolink.push.action").setPackage(context.getPackageName()));
    }

    private NotificationCompat.Builder messageBuilder(AppUser user, int messageId, String title, MessageTypes type) {
        Bundle extras = new Bundle();
        extras.putBoolean("OPEN_FROM_NOTIFICATION", true);
        extras.putInt("Message", messageId);
        extras.putInt("USER", user.userID);
        // Without a type, no MessageType extra is set and the app name becomes the heading.
        if (type != null) extras.putInt("MessageType", type.messageTypeID);
        String heading = type != null ? type.getName() : context.getString(R.string.app_name);
        return buildNotification(heading, title, extras);
    }

    public void showScheduleNotification(JsonObject data) {
        Bundle extras = new Bundle();
        extras.putBoolean("OPEN_FROM_SCHEDULE", true);
        extras.putString("schedule", data.toString());
        showNotification(SCHEDULE, buildNotification(title(data), text(data), extras), 1);
    }

    /** An emergency: its tap opens the emergency page of record "emergency". */
    public void showEmergencyNotification(JsonObject data) {
        Intent open = new Intent(context, ReceiveEmergencyActivity.class)
                .putExtra("recordID", data.get("emergency").getAsInt())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PRIORITY_MAX sets the priority on devices before Android O; from O on, the channel's
        // importance governs.
        showNotification(EMERGENCY, builder(title(data), text(data), open).setPriority(NotificationCompat.PRIORITY_MAX), 1);
    }

    public void showChatNotification(JsonObject data) {
        Bundle extras = new Bundle();
        extras.putBoolean("OPEN_FROM_CHAT", true);
        extras.putString("chat", data.toString());
        showNotification(CHAT, buildNotification(title(data), text(data), extras), 1);
    }

    public void showLeaveReactNotification(JsonObject data) {
        Bundle extras = new Bundle();
        extras.putBoolean("OPEN_FROM_TEACHER_LEAVE", true);
        extras.putString("teacherLeave", data.toString());
        showNotification(TEACHER_LEAVE, buildNotification(title(data), text(data), extras), 1);
    }

    private String title(JsonObject data) {
        // Without a "title" the app name is the heading; a missing "content" gives empty text.
        return data.has("title") ? data.get("title").getAsString() : context.getString(R.string.app_name);
    }

    private static String text(JsonObject data) {
        return data.has("content") ? data.get("content").getAsString() : "";
    }
}
