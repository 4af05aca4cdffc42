/*
 * Names the leave application web page: getPage always returns /leave-application/index.
 */
package hk.ralteto.schoolinkdev.fragments.leave;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class LeaveApplicationWebFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/leave-application/index";
    }
}
