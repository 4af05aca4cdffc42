package hk.ralteto.schoolinkdev.managers;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.HashMap;

/** Access tokens for the school's web pages, issued to the signed-in session. */
public class OAuthManager {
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
        Context c = context != null ? context : APIHttpClient.appContext();
        String url = PreferenceHelper.getSharedPreferences(c).getString("serverURL", c.getString(R.string.server_url));
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void requestAccessToken(Activity activity, final OAuthListener listener) {
        APIHttpClient.post("/oauth/token", new HashMap<String, String>(), new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int statusCode, Exception e) {
                listener.onAccessTokenReceived(null);
            }

            @Override
            public void onGetData(int statusCode, Object data) {
                JsonObject json = (JsonObject) data;
                listener.onAccessTokenReceived(json.has("access_token") ? json.get("access_token").getAsString() : null);
            }
        });
    }

    /** A token for a web page; the listener is always called later, never from this call. */
    public static void authorize(Activity activity, OAuthListener listener) {
        requestAccessToken(activity, listener);
    }
}
