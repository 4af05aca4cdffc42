/*
 * Issues GET requests for the server's REST collections, using APIHttpClient's client, session
 * header and callback. The query string is rebuilt so that its raw JSON values are
 * percent-encoded.
 */
package hk.ralteto.schoolinkdev.network;

import android.content.Context;

import okhttp3.HttpUrl;

/** The school server's REST collections (/rest/…), filtered and sorted in the query. */
public class RestClient {
    private static final RestClient instance = new RestClient();

    public static RestClient getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        APIHttpClient.getInstance().setContext(context);
    }

    /** pathWithQuery holds raw JSON filters (quotes, spaces, brackets): each value is escaped once here. */
    public static void get(String pathWithQuery, APIHttpClient.FutureCallback callback) {
        // Splits at the first ? only. Each name=value pair is split at its first =, so a value
        // holding = keeps it, and a pair with no = is sent with an empty value. For
        // "/rest/x?filter={"a":1}" the filter value goes out percent-encoded. Callers must pass
        // values unencoded, or their % signs are encoded again.
        String[] parts = pathWithQuery.split("\\?", 2);
        HttpUrl.Builder url = HttpUrl.get(APIHttpClient.getAbsoluteUrl(parts[0])).newBuilder();
        for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            int eq = pair.indexOf('=');
            url.addQueryParameter(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        APIHttpClient.getHttpClient().newCall(APIHttpClient.request(url.build().toString()).build())
                .enqueue(APIHttpClient.okJsonObjectCallback(callback));
    }
}
