/*
 * Works out the server's base URL and asks the server's /oauth/token endpoint for an access token.
 * The answer, or null on failure or when no token is present, is always handed to the listener
 * through a Handler bound to the main looper, so listeners can touch views directly. authorize
 * simply forwards to requestAccessToken.
 */
package hk.ralteto.schoolinkdev.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.HashMap;

/** Access tokens for the school's web pages, issued to the signed-in session. */
public class OAuthManager {
    /**
     * onAccessTokenReceived forwards to onAccessToken by default, so a listener may override
     * either one; overriding neither ignores the result.
     */
    public interface OAuthListener {
        /** The token, or null when none could be had. */
        default void onAccessTokenReceived(String accessToken) {
            onAccessToken(accessToken);
        }

        default void onAccessToken(String accessToken) {
        }
    }

    /** The server, without a trailing "/": the "serverURL" setting, else R.string.server_url. */
    public static String getBaseURL(Context context) {
        // A null context falls back to APIHttpClient.appContext(), so the method also works from
        // code that holds no Context.
        Context c = context != null ? context : APIHttpClient.appContext();
        String url = PreferenceHelper.getSharedPreferences(c).getString("serverURL", c.getString(R.string.server_url));
        // Only one trailing slash is cut: a value ending in "//" keeps one "/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The listener is called once, later, on the UI thread: it loads pages and touches views. */
    public static void requestAccessToken(Activity activity, final OAuthListener listener) {
        // The network callback may arrive on another thread, so both outcomes are posted through
        // this main-looper Handler.
        final Handler uiThread = new Handler(Looper.getMainLooper());
        APIHttpClient.post("/oauth/token", new HashMap<String, String>(), new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int statusCode, Exception e) {
                uiThread.post(() -> listener.onAccessTokenReceived(null));
            }

            @Override
            public void onGetData(int statusCode, Object data) {
                JsonObject json = (JsonObject) data;
                // An answer without "access_token" is reported the same way as a failed request:
                // as null.
                String token = json.has("access_token") ? json.get("access_token").getAsString() : null;
                uiThread.post(() -> listener.onAccessTokenReceived(token));
            }
        });
    }

    /** A token for a web page; the listener is always called later, never from this call, on the UI thread. */
    public static void authorize(Activity activity, OAuthListener listener) {
        requestAccessToken(activity, listener);
    }
}
