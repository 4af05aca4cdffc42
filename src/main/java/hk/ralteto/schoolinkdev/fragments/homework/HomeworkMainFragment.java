/*
 * Names the homework module's web page: getPage always returns /homework/index.
 */
package hk.ralteto.schoolinkdev.fragments.homework;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class HomeworkMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/homework/index";
    }
}
