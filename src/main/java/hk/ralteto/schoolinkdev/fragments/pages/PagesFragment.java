/*
 * Names the pages module's web page: getPage always returns /pages/index.
 */
package hk.ralteto.schoolinkdev.fragments.pages;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class PagesFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/pages/index";
    }
}
