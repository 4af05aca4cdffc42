/*
 * Serves sticker packs to other apps through a ContentProvider that does not accept writes.
 * onCreate registers four path patterns under the package-derived authority in a static
 * UriMatcher, and query, getType and openFile all route on its match codes. Each query or file
 * request looks up the pack's StickerCache by identifier and reparses its JSON with
 * ContentFileParser, so pack metadata comes from that cache entry. openFile downloads the matching
 * tray or sticker image over HTTP into the app cache directory and returns a read-only descriptor
 * to it. Insert, update and delete throw.
 */
package hk.ralteto.schoolinkdev.sticker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hk.ralteto.schoolinkdev.models.sticker.StickerCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StickerContentProvider extends ContentProvider {
    /**
     * Match codes returned by uriMatcher; each maps to one pattern registered in onCreate.
     */
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    /**
     * Static, so it is shared by every instance in the process and matches nothing until onCreate
     * has added the patterns.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * For package "a.b" this gives "a.b.stickercontentprovider"; getType builds its MIME types
     * from the same string.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".stickercontentprovider";
    }

    /**
     * Blocks the calling thread for the whole download, since execute is synchronous. A
     * non-success HTTP status closes the response and throws IOException. The body is read fully
     * into memory and written over any existing file of the same name in the cache directory.
     */
    public final ParcelFileDescriptor downloadToCacheFile(@NonNull String fileName, @NonNull final String uriString) throws IOException, URISyntaxException {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(uriString)
                .build();

        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Failed to download file: " + response);
        }

        File cacheDir = getContext().getCacheDir();
        File cacheFile = new File(cacheDir, fileName);
        // The appended separator keeps the canonical path inside the cache directory itself. With
        // cache dir "/d/cache", "tray.png" resolves to "/d/cache/tray.png" and passes, "../x"
        // resolves to "/d/x" and fails, and "../cache2/x" resolves to "/d/cache2/x" and also fails
        // the prefix test.
        if (!cacheFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
            response.close();
            throw new IOException("File name resolves outside the cache directory: " + fileName);
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
            fileOutputStream.write(response.body().bytes());
        }

        // The caller gets read-only access, whatever mode openFile was asked for.
        return ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {

        final Context context = getContext();
        final String authority = getAuthority(getContext());
        if (!authority.startsWith(context.getPackageName())) {
            throw new IllegalStateException("your authority (" + authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
        }

        //the call to get the metadata for the sticker packs.
        uriMatcher.addURI(authority, "metadata", METADATA);

        //the call to get the metadata for single sticker pack. * represent the identifier
        uriMatcher.addURI(authority, "metadata/*", METADATA_SINGLE_PACK);

        //gets the list of stickers for a sticker pack, * represent the identifier.
        uriMatcher.addURI(authority, "stickers/*", STICKERS);

        //gets a sticker pack asset file, * represent the identifier and the file name.
        uriMatcher.addURI(authority, "stickers_asset/*/*", STICKERS_ASSET);

        // Returning true reports the provider as loaded.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // METADATA yields null. METADATA_SINGLE_PACK and STICKERS yield a cursor that is empty
        // when the pack cannot be loaded. Any other code, including STICKERS_ASSET, throws.
        final int code = uriMatcher.match(uri);

        if (code == METADATA) {
            return null;
        } else if (code == METADATA_SINGLE_PACK) {
            // For "metadata/p1" the identifier is "p1".
            String identifier = uri.getLastPathSegment();

            // The column order must match the thirteen builder.add calls below, because RowBuilder
            // fills columns in order.
            MatrixCursor matrixCursor = new MatrixCursor(
                    new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon", "sticker_pack_icon_url", "android_play_store_link",
                            "ios_app_download_link", "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers"}
            );

            // If the lookup gives null, reading contentJson throws inside the try, and the cursor
            // comes back with no rows.
            StickerCache cache = StickerCache.getCache(identifier);

            try {
                StickerPack stickerPack = ContentFileParser.parseStickerPack(cache.contentJson);
                if (stickerPack != null) {
                    MatrixCursor.RowBuilder builder = matrixCursor.newRow();
                    builder.add(stickerPack.identifier);
                    builder.add(stickerPack.name);
                    builder.add(stickerPack.publisher);
                    builder.add(stickerPack.trayImageFile);
                    builder.add(stickerPack.trayImageUrl);
                    builder.add(stickerPack.androidPlayStoreLink);
                    builder.add(stickerPack.iosAppDownloadLink);
                    builder.add(stickerPack.publisherEmail);
                    builder.add(stickerPack.publisherWebsite);
                    builder.add(stickerPack.privacyPolicyWebsite);
                    builder.add(stickerPack.licenseAgreementWebsite);
                    builder.add(stickerPack.imageDataVersion);
                    // The boolean is stored as 1 or 0.
                    builder.add(stickerPack.avoidCache ? 1 : 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Lets observers registered on this URI be told about changes through the content
            // resolver.
            matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
            return matrixCursor;

        } else if (code == STICKERS) {

            String identifier = uri.getLastPathSegment();
            // Holds one row per sticker. Emojis are joined with commas, so a list of "a" and "b"
            // gives "a,b".
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_file_url", "sticker_emoji"});

            StickerCache cache = StickerCache.getCache(identifier);

            // A missing cache or unparseable JSON leaves the cursor empty rather than failing the
            // query.
            if (cache != null) {
                try {
                    StickerPack stickerPack = ContentFileParser.parseStickerPack(cache.contentJson);
                    if (stickerPack != null) {
                        for (Sticker sticker : stickerPack.stickers) {
                            cursor.addRow(new Object[]{sticker.imageFileName, sticker.url, TextUtils.join(",", sticker.emojis)});
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;

        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @NonNull
    @Override
    public String getType(@NonNull Uri uri) {
        // Lists get directory types and a single pack gets an item type. For an asset only the URI
        // text decides: any URI containing ".webp" is reported as image/webp, and everything else
        // as image/png.
        final int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + getAuthority(getContext()) + "." + "metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + getAuthority(getContext()) + "." + "metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + getAuthority(getContext()) + "." + "stickers";
            case STICKERS_ASSET:
                if (uri.toString().contains(".webp"))
                    return "image/webp";
                else
                    return "image/png";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Any URI other than STICKERS_ASSET returns null.
        int matchCode = uriMatcher.match(uri);
        if (matchCode == STICKERS_ASSET) {

            List<String> segments = uri.getPathSegments();
            // The three segments are stickers_asset, the pack identifier and the file name, as in
            // "stickers_asset/p1/cat.webp".
            if (segments.size() != 3) {
                throw new IllegalArgumentException("path segments should be 3, uri is: " + uri);
            }
            String fileName = segments.get(segments.size() - 1);
            String identifier = segments.get((segments.size() - 2));
            if (TextUtils.isEmpty(identifier)) {
                throw new IllegalArgumentException("identifier is empty, uri: " + uri);
            }
            if (TextUtils.isEmpty(fileName)) {
                throw new IllegalArgumentException("file name is empty, uri: " + uri);
            }

            // As in query, a null cache fails inside the try below and surfaces as
            // FileNotFoundException.
            StickerCache cache = StickerCache.getCache(identifier);

            try {
                StickerPack stickerPack2 = ContentFileParser.parseStickerPack(cache.contentJson);
                if (stickerPack2 != null) {
                    // The tray image is matched first, then stickers in list order, and the first
                    // sticker whose file name matches is downloaded from its url. A name that
                    // matches nothing falls through to the null return.
                    if (fileName.equals(stickerPack2.trayImageFile)) {
                        return downloadToCacheFile(stickerPack2.trayImageFile, stickerPack2.trayImageUrl);
                    } else {
                        for (Sticker sticker : stickerPack2.stickers) {
                            if (fileName.equals(sticker.imageFileName)) {
                                return downloadToCacheFile(sticker.imageFileName, sticker.url);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Download and parse failures are rethrown as FileNotFoundException, the only
                // checked type openFile declares, with the original exception kept as the cause.
                throw (FileNotFoundException) new FileNotFoundException(e.toString()).initCause(e);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // All three write operations throw, so the provider accepts no changes.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public boolean refresh(Uri uri, @Nullable Bundle args, @Nullable CancellationSignal cancellationSignal) {
        // Reports a refresh as done without reloading anything; queries already reparse the cache
        // on each call.
        return true;
    }
}
