/*
 * Takes the builder that the base NotificationHelper prepares and turns it into a heads-up
 * notification.
 */
package hk.ralteto.schoolinkdev.push.helpers;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/** Notifications that pop up over the screen (heads-up), with sound and vibration. */
public class PopupNotificationHelper extends NotificationHelper {
    public PopupNotificationHelper(Context context) {
        super(context);
    }

    @Override
    public NotificationCompat.Builder buildNotification(String title, String content, Bundle extras) {
        // PRIORITY_HIGH makes it pop up, and DEFAULT_ALL adds the default sound, vibration and
        // light, so callers set none of these.
        return super.buildNotification(title, content, extras)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
    }
}
