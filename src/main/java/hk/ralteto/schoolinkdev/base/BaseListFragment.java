/*
 * Base list fragment that keeps a reference to the application, removes on-screen watermarks when
 * paused, and forwards titles and pushed fragments to the host activity. The application field is
 * set in onActivityCreated, and only when the fragment is added, so it is null before then. Title
 * changes run through runOnUiThread, which drops them when the fragment has no activity or is not
 * added.
 */
package hk.ralteto.schoolinkdev.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.interfaces.ControlFragmentInterface;
import hk.ralteto.schoolinkdev.ui.ScreenWatermark;

import java.util.ArrayList;

public abstract class BaseListFragment extends ListFragment implements ControlFragmentInterface {

    public SchooLinkApplication application;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips setup when the fragment is not added, which leaves application null.
        if (!isAdded()) {
            return;
        }

        application = (SchooLinkApplication) getActivity().getApplication();
        application.getDefaultTracker();
    }

    /**
     * Watermarks added to this list have their text views removed from their containers in
     * onPause, and the list is then emptied.
     */
    public ArrayList<ScreenWatermark> watermarks = new ArrayList<>();
    @Override
    public void onPause() {
        super.onPause();

        for (ScreenWatermark watermark : watermarks) {
            if (watermark.textView != null) {
                watermark.container.removeView(watermark.textView);
                watermark.textView = null;
            }
        }
        watermarks.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Casts the host to BaseActionBarActivity without a null check, so call this only while the
     * fragment is attached.
     */
    @Override
    public void pushFragment(Fragment fragment) {
        ((BaseActionBarActivity) getActivity()).pushContent(fragment);
    }

    /**
     * Drops the action when there is no activity or the fragment is not added.
     */
    public void runOnUiThread(Runnable action) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(action);
        }
    }

    /**
     * Sets the title of this Fragment
     */
    public void setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
            }
        });
    }

    /**
     * The resource id is resolved inside the runnable, after the activity check.
     */
    public void setTitle(final int title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().setTitle(getString(title));
                }
            }
        });
    }
}
