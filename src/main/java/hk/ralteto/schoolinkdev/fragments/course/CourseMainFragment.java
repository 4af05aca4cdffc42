/*
 * Returns the course index path, and with any arguments appends studentID taken from "userID",
 * which reads 0 when that key is absent.
 */
package hk.ralteto.schoolinkdev.fragments.course;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class CourseMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        // a parent's child, chosen in ParentSelectStudentListFragment
        return getArguments() == null ? "/course/index" : "/course/index?studentID=" + getArguments().getInt("userID");
    }
}
