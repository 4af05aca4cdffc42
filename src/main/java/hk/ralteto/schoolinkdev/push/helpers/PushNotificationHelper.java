/*
 * Turns a push payload into a user-visible notification or a message dispatch. handlePushData
 * converts the Bundle to JSON with PushDataHelper, then tests marker keys in a fixed order, and
 * the first key present picks the handler. Each handler builds a notification through
 * NotificationHelper with a Bundle of extras flagging its kind, shows it, and stops the owning
 * Service. Message pushes may first fetch message types over HTTP, and then dispatch and the stop
 * happen later in the callback. stopServiceOnFinish governs only that message path; the other
 * handlers call stopSelf regardless of it.
 */
package hk.ralteto.schoolinkdev.push.helpers;

import android.app.Service;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.List;

public class PushNotificationHelper {
    /**
     * Both builds and shows notifications and notifies users of messages; its context supplies
     * every string resource used here.
     */
    public NotificationHelper notificationHelper;
    /**
     * Read only by dispatchMessageToUsers; the constructor always overwrites this default.
     */
    public boolean stopServiceOnFinish = true;
    /**
     * Stopped with stopSelf once a push is handled, so it should be the Service that received the
     * push.
     */
    public Service service;

    public PushNotificationHelper(NotificationHelper notificationHelper, Service service, boolean stopServiceOnFinish) {
        this.notificationHelper = notificationHelper;
        this.service = service;
        this.stopServiceOnFinish = stopServiceOnFinish;
    }

    /**
     * Only action "newBooking" gets the new-booking text; any other action value gets the approved
     * text. The same text serves as body and inbox line, and the OPEN_FROM_BOOKING extra travels
     * with the notification.
     */
    public void showBookingNotification(JsonObject jsonObject) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String content;
        if (jsonObject.get("action").getAsString().equals("newBooking")) {
            content = notificationHelper.context.getString(R.string.booking_notification_new);
        } else {
            content = notificationHelper.context.getString(R.string.booking_notification_approved);
        }
        inboxStyle.addLine(content);
        Bundle bundle = new Bundle();
        bundle.putBoolean("OPEN_FROM_BOOKING", true);
        NotificationCompat.Builder builder = notificationHelper.buildNotification(
                notificationHelper.context.getString(R.string.booking_notification_title), content, bundle);
        builder.setStyle(inboxStyle);
        // The first argument differs per push kind: 3 here, 7 for contact, 1 for leave, 9 for
        // portfolio and 10 for web view.
        notificationHelper.showNotification(3, builder, 1);
        service.stopSelf();
    }

    /**
     * Payload title and content are used only when action is "newContactRecord"; any other action
     * keeps the resource title and message.
     */
    public void showContactNotification(JsonObject jsonObject) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String title = notificationHelper.context.getString(R.string.menu_leave_application);
        String content = notificationHelper.context.getString(R.string.leave_notification_message);
        if (jsonObject.get("action").getAsString().equals("newContactRecord")) {
            title = jsonObject.get("title").getAsString();
            content = jsonObject.get("content").getAsString();
        }
        inboxStyle.addLine(content);
        Bundle bundle = new Bundle();
        bundle.putBoolean("OPEN_FROM_CONTACT", true);
        NotificationCompat.Builder builder = notificationHelper.buildNotification(title, content, bundle);
        builder.setStyle(inboxStyle);
        notificationHelper.showNotification(7, builder, 1);
        service.stopSelf();
    }

    /**
     * Payload title and content are used only when action is "newLeaveApplication"; any other
     * action keeps the resource strings.
     */
    public void showLeaveNotification(JsonObject jsonObject) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String title = notificationHelper.context.getString(R.string.menu_leave_application);
        String content = notificationHelper.context.getString(R.string.leave_notification_message);
        if (jsonObject.get("action").getAsString().equals("newLeaveApplication")) {
            title = jsonObject.get("title").getAsString();
            content = jsonObject.get("content").getAsString();
        }
        inboxStyle.addLine(content);
        Bundle bundle = new Bundle();
        bundle.putBoolean("OPEN_FROM_LEAVE_NOTIFICATION", true);
        // The whole payload is passed on as JSON text under LeaveApplication, so the opened screen
        // receives the same fields.
        bundle.putString("LeaveApplication", jsonObject.toString());
        NotificationCompat.Builder builder = notificationHelper.buildNotification(title, content, bundle);
        builder.setStyle(inboxStyle);
        notificationHelper.showNotification(1, builder, 1);
        service.stopSelf();
    }

    /**
     * reAlert selects notifyReAlertMessage over notifyMessage. messageTypes can be null when
     * called from the fetch callback and the refreshed list still lacks the ID.
     */
    public final void dispatchMessageToUsers(boolean reAlert, List<AppUser> users, int messageId, String title, MessageTypes messageTypes) {
        if (reAlert) {
            notificationHelper.notifyReAlertMessage(users, messageId, title, messageTypes);
        } else {
            notificationHelper.notifyMessage(users, messageId, title, messageTypes);
        }
        // Unlike the other handlers, stopping here depends on the flag, so a caller passing false
        // keeps the Service running.
        if (this.stopServiceOnFinish) service.stopSelf();
    }

    public void showMessageNotification(JsonObject jsonObject) {

        // Only the presence of the "re-alert" key counts; its value is never read.
        final boolean reAlert = jsonObject.has("re-alert");
        final int messageId = jsonObject.get("messageID").getAsInt();

        // A payload without messageTypeID does nothing here and leaves the Service running.
        if (jsonObject.has("messageTypeID")) {

            final int messageTypeId = jsonObject.get("messageTypeID").getAsInt();
            String usersString = jsonObject.get("users").getAsString();
            final String messageTitle = jsonObject.get("messageTitle").getAsString();
            // The users string is resolved into AppUser records by AppUser.findUsers.
            final List<AppUser> users = AppUser.findUsers(usersString);
            MessageTypes messageTypes = MessageTypes.findMessageType(messageTypeId);

            if (messageTypes == null) {
                // Message types are not known yet, fetch them first
                AppManager.UpdateCallback updateCallback = new AppManager.UpdateCallback() {
                    @Override
                    public void onUpdated() {
                        // After the update the lookup runs again, and the result is dispatched
                        // even if it is still null.
                        MessageTypes messageTypes = MessageTypes.findMessageType(messageTypeId);
                        dispatchMessageToUsers(reAlert, users, messageId, messageTitle, messageTypes);
                    }
                };
                // Dispatch and any stopSelf happen only in the callback handed to this task, not
                // on this path.
                APIHttpClient.getJsonObject("/api/getMessageTypes", new AppManager.UpdateMessageTypesTask(updateCallback));
            } else {
                dispatchMessageToUsers(reAlert, users, messageId, messageTitle, messageTypes);
            }

        }
    }

    /**
     * Null data, or a bundle that converts to an empty JSON object, is ignored, and the Service is
     * not stopped then. The checks run in this order, so a payload with both leaveApplicationID
     * and messageID is handled as a leave notification. A bundle matching none of the markers also
     * does nothing.
     */
    public void handlePushData(Bundle data) {
        if (data != null) {
            JsonObject jsonObject = PushDataHelper.toJsonObject(data);
            if (!jsonObject.keySet().isEmpty()) {

                if (data.containsKey("leaveApplicationID"))               // Handle leave notification
                {
                    showLeaveNotification(jsonObject);
                } else if (data.containsKey("messageID"))                 // Handle message
                {
                    showMessageNotification(jsonObject);
                } else if (data.containsKey("booking")) {
                    showBookingNotification(jsonObject);
                } else if (data.containsKey("schedule"))                 // Handle schedule
                {
                    // For this kind and the emergency, chat and leave-react kinds,
                    // NotificationHelper builds and shows the notification itself; only the stop
                    // happens here.
                    notificationHelper.showScheduleNotification(jsonObject);
                    service.stopSelf();
                } else if (data.containsKey("emergency"))                 // Handle emergency
                {
                    notificationHelper.showEmergencyNotification(jsonObject);
                    service.stopSelf();
                } else if (data.containsKey("chat"))                      //chat
                {
                    notificationHelper.showChatNotification(jsonObject);
                    service.stopSelf();
                } else if (data.containsKey("contactRecordID"))           //contact
                {
                    showContactNotification(jsonObject);
                } else if (data.containsKey("leaveReactUrl"))           //leave REACT url
                {
                    notificationHelper.showLeaveReactNotification(jsonObject);
                    service.stopSelf();
                } else if (data.containsKey("portfolio"))                 //PORTFOLIO
                {
                    // Portfolio and web view pushes show the payload title with an empty body and
                    // an empty inbox line.
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    String title = jsonObject.get("title").getAsString();
                    inboxStyle.addLine("");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("OPEN_FROM_PORTFOLIO", true);
                    NotificationCompat.Builder builder = notificationHelper.buildNotification(title, "", bundle);
                    builder.setStyle(inboxStyle);
                    notificationHelper.showNotification(9, builder, 1);
                    service.stopSelf();
                } else if (data.containsKey("isWebView"))                 //web view
                {
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    String title = jsonObject.get("title").getAsString();
                    inboxStyle.addLine("");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("OPEN_FROM_WEB_VIEW_NOTIFICATION", true);
                    // As with leave, the full payload travels as JSON text, here under webView.
                    bundle.putString("webView", jsonObject.toString());
                    NotificationCompat.Builder builder = notificationHelper.buildNotification(title, "", bundle);
                    builder.setStyle(inboxStyle);
                    notificationHelper.showNotification(10, builder, 1);
                    service.stopSelf();
                }
            }
        }
    }
}
