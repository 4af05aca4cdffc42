/*
 * Names the page list web page: getPage always returns /pages/list.
 */
package hk.ralteto.schoolinkdev.fragments.pages;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class PageListFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/pages/list";
    }
}
