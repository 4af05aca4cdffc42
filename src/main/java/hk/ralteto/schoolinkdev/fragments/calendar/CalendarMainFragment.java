/*
 * Loads the server's /calendar/upload page with the signed-in user's token and ID.
 */
package hk.ralteto.schoolinkdev.fragments.calendar;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class CalendarMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/calendar/upload";
    }
}
