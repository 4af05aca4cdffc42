/*
 * Names the ECA module's web page: getPage always returns /eca/index.
 */
package hk.ralteto.schoolinkdev.fragments.eca;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class ECAFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/eca/index";
    }
}
