/*
 * Sets up the app process: onCreate runs initialize, which starts the database with
 * DatabaseManager's configuration, gives the context to the API client and sets up the image
 * loader. The class also keeps app-wide objects: a single-thread executor that SyncService runs
 * its sync on, a scheduler, the current customer loaded on first use, and one analytics tracker
 * made lazily.
 */
package hk.ralteto.schoolinkdev;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hk.ralteto.schoolinkdev.managers.DatabaseManager;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SchooLinkApplication extends Application {
    /**
     * One thread, so syncs queued by SyncService run one after another and never overlap.
     */
    public Executor executor = Executors.newSingleThreadExecutor();
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /** The chosen school, loaded when first asked for; null after a forced logout. */
    public CustomerInfo customerInfo;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /** The database, the image loader and the API client; once, also for a push in a cold process. */
    public synchronized void initialize() {
        // The database and the API client are set up again on every call; only the image loader is
        // skipped when it is already set up.
        ActiveAndroid.initialize(DatabaseManager.getConfiguration(this));
        APIHttpClient.getInstance().setContext(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public CustomerInfo getCustomerInfo() {
        // Loads the default customer only while the field is null, so clearing the field makes the
        // next call load it again.
        if (customerInfo == null) customerInfo = CustomerInfo.getDefaultCustomer(this);
        return customerInfo;
    }

    /** The school's settings that decide the landing page and the send-message module. */
    public CustomerInfo getCurrentConfig() {
        // Returns the same object as getCustomerInfo, with the same lazy load.
        return getCustomerInfo();
    }

    public synchronized Tracker getDefaultTracker() {
        // Synchronized so only one tracker is made; its tracking ID comes from a string resource.
        if (tracker == null) tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        return tracker;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network or it is not yet connected.
        return network != null && network.isConnected();
    }
}
