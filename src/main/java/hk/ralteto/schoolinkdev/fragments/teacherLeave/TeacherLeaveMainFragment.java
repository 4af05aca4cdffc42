/*
 * Returns argument "leaveReactUrl" unchanged when present and non-empty; without arguments, or
 * with a missing or empty value, the index path.
 */
package hk.ralteto.schoolinkdev.fragments.teacherLeave;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

/** The staff leave web app: argument "leaveReactUrl" (a path or a full URL), else its index. */
public class TeacherLeaveMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        String url = getArguments() == null ? null : getArguments().getString("leaveReactUrl");
        return url == null || url.isEmpty() ? "/teacher-leave/index" : url;
    }
}
