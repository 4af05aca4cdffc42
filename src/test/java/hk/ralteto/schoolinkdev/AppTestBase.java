/*
 * Lets tests run the real MainActivity under Robolectric against a local SchoolServer, whose URL
 * is stored in the app's preferences before the activity starts. Robolectric records started
 * services without running them, so until and syncsFinished pump the main looper and start each
 * requested SyncService by hand. stop waits for that work before closing the server. serveSeed
 * swaps the server's data during a test, and signIn, started and completes drive screens, activity
 * launches and AppManager callbacks.
 */
package hk.ralteto.schoolinkdev;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import hk.ralteto.schoolinkdev.fragments.login.LoginFragment;
import hk.ralteto.schoolinkdev.fragments.login.SelectCustomerFragment;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.SchoolServer;

/** The app started on the stand-in school server, driven as a user would, with the host's services run. */
public abstract class AppTestBase {
    protected SchoolServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void start() throws Exception {
        // FileProvider keeps the cache folder of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Integer.getInteger reads the port system property and falls back to 0 when -Dport is
        // unset.
        server = new SchoolServer(Integer.getInteger("port", 0));
        // Committed synchronously before the activity is built, so the URL is already stored when
        // MainActivity starts.
        PreferenceHelper.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("serverURL", server.url()).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The sync still running finishes against the server before it stops, so nothing reaches the next test. */
    @After
    public void stop() throws InterruptedException {
        syncsFinished();
        server.close();
    }

    /** Restarts the stand-in server on a copy of the seed that edit changes, and points the app at it. */
    protected void serveSeed(Consumer<JsonObject> edit) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        edit.accept(seed);
        Path copy = Files.createTempFile("seed", ".json");
        Files.writeString(copy, seed.toString());
        // The old server is closed first, and the new one takes any free port, so the stored URL
        // must be rewritten.
        server.close();
        server = new SchoolServer(0, copy);
        PreferenceHelper.getSharedPreferences(activity).edit().putString("serverURL", server.url()).commit();
    }

    /**
     * Waits until the app has settled: the answers in flight handled (a read mark or a reply starts a
     * sync), the syncs it asked for run and stored (the executor runs them in turn), and what they
     * posted to the main looper done.
     */
    protected void syncsFinished() throws InterruptedException {
        // At most 500 rounds, each of which idles the main looper, starts any requested syncs and
        // then waits for the executor to reach a marker task.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            startSyncs();
            // The latch task is queued behind the syncs; await returns when it runs or after 10 s,
            // and its result is not checked, so a slow round just loops again.
            CountDownLatch idle = new CountDownLatch(1);
            ((SchooLinkApplication) RuntimeEnvironment.getApplication()).executor.execute(idle::countDown);
            idle.await(10, TimeUnit.SECONDS);
            // The app counts as settled only when no HTTP call is running, the main looper is
            // empty and no service start is waiting; all three are checked because each kind of
            // work can start more.
            if (APIHttpClient.getHttpClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                    && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null) return;
            Thread.sleep(10);
        }
        fail("the app did not settle");
    }

    private void startSyncs() {
        // Consumes every recorded start; only SyncService starts are run, and other services are
        // dropped.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(SyncService.class.getName())) {
                // Robolectric records startService without running it, so the service is created
                // here and its onStartCommand is called with start id 1.
                Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper and the sync the app starts, until the condition holds. */
    protected void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, so about five seconds plus the looper work
        // before the final check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            startSyncs();
            Thread.sleep(10);
        }
        // One last idle runs work posted in the final round, and assertTrue then fails the test if
        // the condition still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Whether an AppManager call reports success (waits up to 10 s). */
    public static boolean completes(Consumer<AppManager.CompletionCallback> call) throws Exception {
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        call.accept(new AppManager.CompletionCallback() {
            @Override
            public void onSuccess() {
                done.complete(true);
            }

            @Override
            public void onFailure() {
                done.complete(false);
            }
        });
        // get throws TimeoutException when neither callback arrives within 10 s.
        return done.get(10, TimeUnit.SECONDS);
    }

    /** The next activity started with this action (others, such as the permission request, passed over). */
    protected Intent started(String action) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            // Each round drains the started activities until one matches; unmatched ones are
            // discarded, and a later call cannot find them.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected Fragment content() {
        return activity.mContent;
    }

    /** Chooses the school on its list page and signs in. */
    protected void signIn(String user, String password) throws InterruptedException {
        // Once the school list shows, the page's app.selectCustomer is called with customerID 1
        // instead of tapping an entry.
        until(() -> content() instanceof SelectCustomerFragment);
        ((SelectCustomerFragment) content()).webView.call("app.selectCustomer", "{\"data\":{\"customerID\":1}}");
        // getView is checked too, because the fields are looked up in the fragment's view.
        until(() -> content() instanceof LoginFragment && content().getView() != null);
        LoginFragment login = (LoginFragment) content();
        ((EditText) login.getView().findViewById(R.id.username)).setText(user);
        ((EditText) login.getView().findViewById(R.id.password)).setText(password);
        login.getView().findViewById(R.id.loginButton).performClick();
    }
}
