/*
 * Settings page with a language radio group and a logout button. The saved "language" preference,
 * defaulting to "en", checks the matching button. Choosing a different language stores it through
 * SystemHelper.setLanguage and recreates the activity so the screens are rebuilt. Logout calls
 * MainActivity.forceLogout.
 */
package hk.ralteto.schoolinkdev.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.helpers.SystemHelper;

/** The app's language ("language", applied from the next start of the screen) and logout. */
public class SettingsFragment extends BaseFragment {
    /**
     * LANGUAGES and BUTTONS are parallel: index i of one pairs with index i of the other, so
     * adding a language needs an entry in both.
     */
    private static final String[] LANGUAGES = {"en", "zh_TW", "zh_CN"};
    private static final int[] BUTTONS = {R.id.languageEnglish, R.id.languageTraditional, R.id.languageSimplified};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        RadioGroup languages = view.findViewById(R.id.languageGroup);
        // Read once when the view is built, and captured by the listener as the language in use.
        String current = PreferenceHelper.getSharedPreferences(getContext()).getString("language", "en");
        for (int i = 0; i < LANGUAGES.length; i++) {
            // A stored value that matches no entry leaves every button unchecked.
            if (LANGUAGES[i].equals(current)) languages.check(BUTTONS[i]);
        }
        // The listener is attached after the initial check, so restoring the saved choice neither
        // stores it again nor recreates.
        languages.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < BUTTONS.length; i++) {
                // Picking the language already in use does nothing; with "zh_TW" stored, tapping
                // its button causes no recreate.
                if (BUTTONS[i] == checkedId && !LANGUAGES[i].equals(current)) {
                    SystemHelper.setLanguage(getContext(), LANGUAGES[i]);
                    // Recreating rebuilds this view, which then reads the updated preference.
                    getActivity().recreate();
                }
            }
        });
        Button logout = view.findViewById(R.id.logoutButton);
        logout.setOnClickListener(v -> ((MainActivity) getActivity()).forceLogout());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.setting_fragment_title);
    }
}
