/*
 * Reads the build's use_tab_titles boolean resource, so the choice of labels is fixed per build,
 * not at run time.
 */
package hk.ralteto.schoolinkdev.helpers;

import android.content.Context;

import hk.ralteto.schoolinkdev.R;

public class CustomerHelper {
    /** This build's tab bar: the tab_* labels (Messages, Chat) rather than the modules' menu_* ones. */
    public static boolean useTabTitles(Context context) {
        return context.getResources().getBoolean(R.bool.use_tab_titles);
    }
}
