/*
 * Loads the server's /calendar/index page with the signed-in user's token and ID.
 */
package hk.ralteto.schoolinkdev.fragments.calendar;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class CalendarWebFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/calendar/index";
    }
}
