package com.kbeanie.multipicker.api;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the multipicker library (the served build takes only support-library fragments):
 * starts the gallery, camera or document intent from an androidx Fragment, and submit(Intent)
 * copies what was chosen into the app's cache and hands the copies' paths to the callback on the
 * main thread.
 */
public abstract class Picker {
    public static final int PICK_IMAGE_DEVICE = 3111, PICK_IMAGE_CAMERA = 4222, PICK_FILE = 7555;

    protected final Fragment fragment;
    protected int cacheLocation;

    protected Picker(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Kept but never read: copies always go to getCacheDir(), unlike the library, which chooses
     * the folder from this value.
     */
    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    /**
     * Ignored here, unlike the library, which generates metadata when this is true.
     */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /**
     * Ignored here, unlike the library, which makes thumbnails when this is true.
     */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    protected Context context() {
        return fragment.requireContext();
    }

    /** The content URIs of a picker result: its data, or its clip items. */
    protected static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        if (data.getData() != null) {
            uris.add(data.getData());
        } else if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        }
        return uris;
    }

    /** A copy of the content in the app's cache; its path. */
    protected String copyToCache(Uri uri) throws IOException {
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(context().getCacheDir(), System.currentTimeMillis() + "-" + name);
        try (InputStream in = context().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) throw new IOException("no content at " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return copy.getAbsolutePath();
    }

    protected static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
