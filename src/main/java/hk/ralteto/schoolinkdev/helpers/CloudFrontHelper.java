/*
 * Turns a photo path into a loadable URL; anything starting with "http", including "https", is
 * kept as is, and path must not be null.
 */
package hk.ralteto.schoolinkdev.helpers;

import android.content.Context;

import hk.ralteto.schoolinkdev.managers.OAuthManager;

public class CloudFrontHelper {
    /** A photo's path as a URL to load: a full URL stays, a server path gets the server. */
    public static String getUrl(Context context, String path) {
        return path.startsWith("http") ? path : OAuthManager.getBaseURL(context) + path;
    }
}
