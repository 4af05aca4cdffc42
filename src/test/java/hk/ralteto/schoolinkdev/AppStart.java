package hk.ralteto.schoolinkdev;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import hk.ralteto.schoolinkdev.fragments.login.LoginFragment;
import hk.ralteto.schoolinkdev.fragments.login.SelectCustomerFragment;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

/**
 * The app's start on this machine (README): the stand-in school server, then MainActivity in
 * Robolectric against it; it chooses the school, signs in as -Duser / -Dpassword, prints what the
 * screen shows and writes target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private MainActivity activity;

    /** Runs the main looper, and the services the app starts, as the host would, until the condition holds. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service.getComponent().getClassName().equals(SyncService.class.getName())) {
                    Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
                }
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        try (SchoolServer server = new SchoolServer(Integer.getInteger("port", 0))) {
            PreferenceHelper.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("serverURL", server.url()).commit();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            until(() -> activity.mContent instanceof SelectCustomerFragment);
            show();
            ((SelectCustomerFragment) activity.mContent).webView.call("app.selectCustomer", "{\"data\":{\"customerID\":1}}");
            until(() -> activity.mContent instanceof LoginFragment && activity.mContent.getView() != null);
            View login = activity.mContent.getView();
            ((EditText) login.findViewById(R.id.username)).setText(System.getProperty("user", "parent"));
            ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", "secret"));
            show();
            login.findViewById(R.id.loginButton).performClick();
            until(() -> !(activity.mContent instanceof LoginFragment));
            until(() -> false);
            show();

            View root = activity.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("screen written to target/screen.png");
        }
    }

    /** The fragment shown, the title and every visible text. */
    private void show() {
        System.out.println("== " + activity.mContent.getClass().getSimpleName() + ": " + activity.getSupportActionBar().getTitle());
        texts(activity.findViewById(R.id.frame_content));
        texts(activity.findViewById(R.id.tab_layout));
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
