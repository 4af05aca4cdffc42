/*
 * Loads the server's /activity/index page with the signed-in user's token and ID.
 */
package hk.ralteto.schoolinkdev.fragments.activities;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class ActivityMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/activity/index";
    }
}
