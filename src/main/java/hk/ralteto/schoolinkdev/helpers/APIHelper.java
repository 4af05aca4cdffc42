/*
 * Request helpers: a lowercase hex SHA-256 of a password, and a MIME type guessed from a file
 * path's extension.
 */
package hk.ralteto.schoolinkdev.helpers;

import android.webkit.MimeTypeMap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class APIHelper {
    /** The password as the server compares it: SHA-256, in hex. */
    public static String hashPassword(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so each byte is two characters and every hash is 64
                // long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getMimeType(String filePath) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(filePath));
        // An unknown or missing extension falls back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }
}
