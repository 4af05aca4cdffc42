/*
 * Names the SPE module's web page: getPage always returns /spe/index.
 */
package hk.ralteto.schoolinkdev.fragments.spe;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class SPEFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/spe/index";
    }
}
