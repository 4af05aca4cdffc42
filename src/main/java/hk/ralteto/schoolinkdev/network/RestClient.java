package hk.ralteto.schoolinkdev.network;

import android.content.Context;

/** The school server's REST collections (/rest/…), filtered and sorted in the query. */
public class RestClient {
    private static final RestClient instance = new RestClient();

    public static RestClient getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        APIHttpClient.getInstance().setContext(context);
    }

    /** pathWithQuery holds raw JSON filters; OkHttp escapes them once. */
    public static void get(String pathWithQuery, APIHttpClient.FutureCallback callback) {
        APIHttpClient.getHttpClient().newCall(APIHttpClient.request(APIHttpClient.getAbsoluteUrl(pathWithQuery)).build())
                .enqueue(APIHttpClient.okJsonObjectCallback(callback));
    }
}
