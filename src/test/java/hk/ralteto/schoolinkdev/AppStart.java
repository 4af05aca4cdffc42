/*
 * Runs one scripted session through AppTestBase. It waits for the school list and prints it, signs
 * in, and waits for the landing page to finish its first sync. Then it prints again and saves a
 * PNG of the whole window. Each wait is an until loop that pumps the main looper and any started
 * sync.
 */
package hk.ralteto.schoolinkdev;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.login.LoginFragment;
import hk.ralteto.schoolinkdev.fragments.login.SelectCustomerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on this machine (README): the stand-in school server (-Dport, else a free one),
 * then MainActivity in Robolectric against it; it chooses the school, signs in as -Duser /
 * -Dpassword, prints what each screen shows and writes the last one to target/screen.png. Not part
 * of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void startTheApp() throws Exception {
        until(() -> content() instanceof SelectCustomerFragment);
        show();
        signIn(System.getProperty("user", "parent"), System.getProperty("password", "secret"));
        // The next wait ends as soon as the content is not a MainFragment, so it never casts the
        // wrong fragment; otherwise it waits until the first title entry ends with ")".
        until(() -> !(content() instanceof LoginFragment));
        // the first sync has come when the landing page counts the unread messages
        until(() -> !(content() instanceof MainFragment) || String.valueOf(((MainFragment) content()).pageTitle.getItemAtPosition(0)).endsWith(")"));
        show();

        View root = activity.getWindow().getDecorView();
        // Drawn from the decor view, so the action bar and tabs are in the picture, at the
        // window's laid-out size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen written to target/screen.png");
    }

    /** The fragment shown, the title and every visible text. */
    private void show() {
        System.out.println("== " + content().getClass().getSimpleName() + ": " + activity.getSupportActionBar().getTitle());
        // Only the content frame and the tab bar are walked; the title comes from the action bar
        // instead.
        texts(activity.findViewById(R.id.frame_content));
        texts(activity.findViewById(R.id.tab_layout));
    }

    private static void texts(View view) {
        // A hidden view hides its whole subtree, so the walk stops there; empty texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
