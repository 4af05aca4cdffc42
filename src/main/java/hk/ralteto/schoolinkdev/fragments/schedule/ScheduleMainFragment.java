/*
 * Names the schedule module's web page: getPage always returns /schedule/index.
 */
package hk.ralteto.schoolinkdev.fragments.schedule;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class ScheduleMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/schedule/index";
    }
}
