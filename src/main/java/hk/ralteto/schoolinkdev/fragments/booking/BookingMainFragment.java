/*
 * Loads the server's /booking/index page with the user's token and ID.
 */
package hk.ralteto.schoolinkdev.fragments.booking;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class BookingMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/booking/index";
    }
}
