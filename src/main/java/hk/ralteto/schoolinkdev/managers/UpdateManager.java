/*
 * Handles the /api/checkUpdates answer and, when the server's version is newer than the installed
 * one, shows a dialog on the activity's UI thread that sends the user to the store page. With
 * "force" set, the dialog cannot be cancelled and has no cancel button. Failed checks show
 * nothing.
 */
package hk.ralteto.schoolinkdev.managers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.helpers.SystemHelper;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

/** Tells the user of a newer version of the app; a forced update cannot be put off. */
public class UpdateManager {
    private final MainActivity activity;

    public UpdateManager(MainActivity activity) {
        this.activity = activity;
    }

    /** The /api/checkUpdates answer: {"version", "force"}. */
    public static class CheckUpdatesTask implements APIHttpClient.FutureCallback {
        private final UpdateManager manager;

        public CheckUpdatesTask(UpdateManager manager) {
            this.manager = manager;
        }

        @Override
        public void onException(int statusCode, Exception e) {
        }

        @Override
        public void onGetData(int statusCode, Object data) {
            // The answer has no "success" check; it reads data.version and data.force directly.
            JsonObject version = ((JsonObject) data).getAsJsonObject("data");
            String latest = version.get("version").getAsString();
            // A positive compareVersions result is treated as the server version being newer. The
            // dialog is posted with runOnUiThread because this callback may run off the main
            // thread.
            if (SystemHelper.compareVersions(latest, SystemHelper.getAppVersionName(manager.activity)) > 0) {
                manager.activity.runOnUiThread(() -> manager.showUpdateDialog(version.get("force").getAsBoolean()));
            }
        }
    }

    public void showUpdateDialog(boolean force) {
        // setCancelable(false) stops back-press and outside taps from closing a forced dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(R.string.update_title).setMessage(R.string.update_message)
                .setCancelable(!force)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    try {
                        // If no app handles the market: URI, the ActivityNotFoundException is
                        // swallowed and nothing opens.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                });
        if (!force) dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }
}
