/*
 * Loads the server's /attendance/index page with the signed-in user's token and ID.
 */
package hk.ralteto.schoolinkdev.fragments.attendance;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class AttendanceMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/attendance/index";
    }
}
