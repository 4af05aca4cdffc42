/*
 * Names the stamp module's web page: getPage always returns /stamp/index.
 */
package hk.ralteto.schoolinkdev.fragments.stamp;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class StampMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/stamp/index";
    }
}
