/*
 * Declares the content-navigation and progress hooks that each concrete activity implements, and
 * adds shared helpers. One registers broadcast receivers kept inside the app on newer Android.
 * Another hands a download to the system DownloadManager. openFile fetches and opens a file: it
 * checks the cache, downloads on a worker thread with the shared HTTP client while progress shows,
 * then passes the file to view on the UI thread. view grants a viewer app read access through a
 * FileProvider URI.
 */
package hk.ralteto.schoolinkdev.base;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/** The activity's content changes, app-internal broadcasts, and files downloaded and opened. */
public abstract class BaseActivity extends AppCompatActivity {
    public abstract void addContent(Fragment fragment);

    public abstract void pushContent(Fragment fragment);

    public abstract void popContent();

    public abstract Fragment getContent();

    public abstract void switchContent(Fragment fragment);

    public abstract void showProgress(boolean force);

    public abstract void hideProgress();

    /** Registers a receiver of this app's own broadcasts. */
    public Intent registerPackageReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 (TIRAMISU) a receiver of non-system broadcasts needs an export flag, and
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it; older versions have no
        // flag and use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        return registerReceiver(receiver, filter);
    }

    /** Saves a copy of the file at url in the Downloads folder, named localFilePath. */
    public void downloadFile(String url, String localFilePath) {
        // The system DownloadManager does the transfer outside this process, shows a notification
        // that stays after completion, and writes to the public Downloads folder under
        // localFilePath.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(localFilePath)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, localFilePath);
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Opens the file at url with an app that views it: it is downloaded into the cache under
     * localFilePath first, unless it is there already and forceOpen is false.
     */
    public void openFile(final String url, final String localFilePath, boolean forceOpen) {
        // Only the last name part of localFilePath is kept, so "docs/a/report.pdf" caches as
        // report.pdf directly in the cache directory, and two URLs with the same file name share
        // one cache file.
        final File file = new File(getCacheDir(), new File(localFilePath).getName());
        if (file.exists() && !forceOpen) {
            view(file);
            return;
        }
        // Progress shows before the worker starts and is hidden in the finally block, whether the
        // download succeeds or fails.
        showProgress(true);
        new Thread(() -> {
            try (Response response = APIHttpClient.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-success status or a missing body takes the same path as a network failure:
                // nothing is opened and only the stack trace is printed.
                if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                // The inner try has already closed the output stream, so the file is complete
                // before view starts an activity on the UI thread.
                runOnUiThread(() -> view(file));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                hideProgress();
            }
        }).start();
    }

    private void view(File file) {
        // The authority has to match a FileProvider declared by the app whose paths cover the
        // cache directory, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        // The MIME type comes from the file name, and the read flag lets the receiving app open
        // the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APIHelper.getMimeType(file.getName()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
