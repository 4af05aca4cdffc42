/*
 * Base fragment that forwards navigation, title, tab, progress, drawer and file requests to its
 * host activity, casting it to BaseActionBarActivity, MainActivity or BaseActivity depending on
 * the call. Requests that change the UI go through runOnUiThread, which drops the action when the
 * fragment has no activity or is not added. Each posted runnable checks the activity again,
 * because the fragment may detach before the runnable runs. onAttach must run before
 * onActivityCreated or goToLanding, since both read the application field it sets. Watermarks
 * added by showWatermark are kept in a list and removed again in onPause.
 */
package hk.ralteto.schoolinkdev.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.Tracker;

import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.fragments.AppMenuFragment;
import hk.ralteto.schoolinkdev.interfaces.ControlFragmentInterface;
import hk.ralteto.schoolinkdev.models.AppSetting;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.ui.ScreenWatermark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements ControlFragmentInterface {

    /**
     * Analytics tracker from the application; it stays null until onActivityCreated has run with
     * the fragment added.
     */
    public Tracker tracker;
    /**
     * Set to true only at the end of onActivityCreated, and only when the fragment is added;
     * isInitialised reports it.
     */
    public boolean _isInitialised = false;
    public Context _currentContext;
    public SchooLinkApplication application;

    public void addFragment(Fragment fragment) {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).addContent(fragment);
        }
    }

    /**
     * Looks only at the parent fragment manager's back stack: a count of 2 gives true, and 0 gives
     * false.
     */
    public boolean canGoBack() {
        int count = getParentFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void checkBackButtonState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The activity is checked again inside the runnable because the fragment may be
                // detached between posting and running.
                if (getActivity() != null) {

                    ((BaseActionBarActivity) getActivity()).checkBackButtonState();
                }
            }
        });
    }

    public void disableSlidingMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).disableDrawer();
                }
            }
        });
    }

    /**
     * The host must be a MainActivity for this call; with no activity the request is dropped.
     */
    public void downloadFile(String URLString, String localFilePath) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).downloadFile(URLString, localFilePath);
        }
    }

    public void enableSlidingMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).enableDrawer();
                }
            }
        });
    }

    /**
     * Unlike most helpers here, this has no activity check, so it must only be called while the
     * fragment is attached.
     */
    public ActionBar getActionBar() {
        return ((BaseActionBarActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Chooses the landing screen from the current config: the host activity's main fragment when
     * the default landing page is enabled, otherwise a new AppMenuFragment. Either one replaces
     * the content through switchFragment.
     */
    public void goToLanding() {
        if (application.getCurrentConfig().isDefaultLandingPage()) {
            switchFragment(((BaseActionBarActivity) getActivity()).getMainFragment());
        } else {
            switchFragment(new AppMenuFragment());
        }
    }

    public void hideBackButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).hideBackButton();
                }
            }
        });
    }

    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).hideProgress();
                }
            }
        });
    }

    /**
     * Calls the activity directly on the calling thread rather than through runOnUiThread.
     */
    public void hideTab() {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).hideTab();
        }
    }

    public boolean isInitialised() {
        return _isInitialised;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup is skipped when the fragment is not added, which leaves tracker null and
        // _isInitialised false.
        if (!isAdded()) return;

        tracker = application.getDefaultTracker();
        _isInitialised = true;
    }

    /**
     * Save a reference to the application and the current context
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Read through getActivity rather than from the context argument; the application is kept
        // for onActivityCreated and goToLanding.
        application = (SchooLinkApplication) getActivity().getApplication();
        _currentContext = activity;
    }

    /**
     * Watermarks currently shown by showWatermark; onPause empties the list.
     */
    public ArrayList<ScreenWatermark> watermarks = new ArrayList<>();
    @Override
    public void onPause() {
        super.onPause();

        // Removes each watermark's text view from its container and nulls it, so nothing stays
        // over the content after a pause. onResume adds none back, so showWatermark has to be
        // called again to redisplay them.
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
     * This two-argument form passes forceOpen as false to MainActivity.openFile.
     */
    public void openFile(String URLString, String localFilePath) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openFile(URLString, localFilePath, false);

        }
    }

    public void openFile(String URLString, String localFilePath, boolean forceOpen) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openFile(URLString, localFilePath, forceOpen);
        }
    }

    /**
     * Callable from JavaScript in a web view and expects a JSONObject with url and fileName keys.
     * A wrong type or a missing key throws an exception, which is printed and ignored. The method
     * returns null in every case.
     */
    @JavascriptInterface
    public Object openFileWeb(Object o) {
        try {
            JSONObject jsonObject = (JSONObject) o;
            openFile(jsonObject.getString("url"), jsonObject.getString("fileName"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void popFragment() {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).popContent();
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).pushContent(fragment);
        }
    }

    public Intent registerPackageReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        return ((BaseActivity) getActivity()).registerPackageReceiver(receiver, filter);
    }

    public void replaceFragment(Fragment fragment) {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).replaceContent(fragment);
        }
    }

    /**
     * Posts the action only while the fragment has an activity and is added; otherwise the action
     * is silently dropped. Activity.runOnUiThread runs the action at once when the caller is
     * already on the UI thread.
     */
    public void runOnUiThread(Runnable action) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(action);
        }
    }

    /**
     * Sets the subtitle of this Fragment
     */
    public void setSubTitle(final int subtitle) {
        // The resource id is resolved with getString inside the runnable, after the activity
        // check.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).setSubTitle(getString(subtitle));
                }
            }
        });
    }

    public void setSubTitle(final String subtitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).setSubTitle(subtitle);
                }
            }
        });
    }

    /**
     * Sets the title of this Fragment
     */
    public void setTitle(final int title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    // Titles go to Activity.setTitle directly, whereas subtitles go through
                    // BaseActionBarActivity.
                    getActivity().setTitle(getString(title));
                }
            }
        });
    }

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

    public void setTitleClickable(final ChatGroups channel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).setTitleClickable(channel);
                }
            }
        });
    }

    public void showBackButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).showBackButton();
                }
            }
        });
    }

    /**
     * Passes false, so the progress indicator is not indeterminate.
     */
    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(final boolean indeterminate) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseActionBarActivity) getActivity()).showProgress(indeterminate);
                }
            }
        });
    }

    /**
     * Shows the tab bar with the specified tab index
     */
    public void showTab(int index) {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).showTab(index);
        }
    }

    /**
     * Passes -1 instead of a real tab index, and the activity decides what -1 selects.
     */
    public void showTab() {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).showTab(-1);
        }
    }

    /**
     * Does nothing unless the app setting enables in-app watermarks, a default user exists, and
     * loc is listed in the watermarkLocation setting.
     */
    public void showWatermark(String loc) {
        if (!AppSetting.defaultSetting().showWatermarkInApp) {
            return;
        }

        AppUser appUser = AppUser.getDefaultUser();

        if (appUser == null) {
            return;
        }

        String watermarkText = appUser.username.toUpperCase();

        // The setting is split on commas without trimming, so each entry must equal loc exactly.
        // With "chat,news" a loc of "news" matches, but with "chat, news" the entry " news" would
        // not match "news".
        String[] locArr = AppSetting.defaultSetting().watermarkLocation.split(",");

        List<String> locArrList = Arrays.asList(locArr);

        if (locArrList.contains(loc)) {
            // Adds five rows at vertical positions 0.25, 0.40, 0.55, 0.70 and 0.85. Each row is
            // the uppercase username repeated five times, drawn in grey at alpha 40 of 255 and
            // rotated 22 degrees.
            for (int i = 0; i < 5; i++) {
                ScreenWatermark watermark = new ScreenWatermark(getActivity(), null, R.style.OverlayMessageDefaultStyle);
                // Every row attaches to the activity's frame_content view, and onPause later
                // removes it from this container.
                watermark.container = getActivity().findViewById(R.id.frame_content);
                watermark.setVerticalPosition(0.25f + (0.15f * i));
                watermark.textColor = Color.argb(40, 128, 128, 128);
                watermark.rotationDegrees = 22;
                watermark.text = watermarkText + " " + watermarkText + " " + watermarkText + " " + watermarkText + " " + watermarkText;
                watermark.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                watermark.textSize = 30.0f;

                // Added to the list before it is shown, so onPause can always find it.
                watermarks.add(watermark);

                watermark.show();
            }
        }
    }

    public void switchFragment(Fragment fragment) {
        if (getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).switchContent(fragment);
        }
    }

    /**
     * Returns false when detached; otherwise MainActivity decides.
     */
    public boolean tabsEnabledForCustomer() {
        if (getActivity() != null) {
            return ((MainActivity) getActivity()).tabsEnabledForCustomer();
        } else {
            return false;
        }
    }
}
