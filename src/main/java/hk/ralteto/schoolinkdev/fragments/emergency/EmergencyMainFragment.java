/*
 * Names the emergency module's web page: getPage always returns /emergency/index.
 */
package hk.ralteto.schoolinkdev.fragments.emergency;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class EmergencyMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/emergency/index";
    }
}
