/*
 * Reuses the parent's child list from the portfolio picker but sends a tap to courses instead. The
 * tapped child's userID goes as argument "userID" to a new CourseMainFragment, which turns it into
 * its studentID query.
 */
package hk.ralteto.schoolinkdev.fragments.course.user.parent;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import hk.ralteto.schoolinkdev.fragments.course.CourseMainFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.parent.ParentSelectStudentFragment;

/** A parent picks a child, whose courses open. */
public class ParentSelectStudentListFragment extends ParentSelectStudentFragment {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseMainFragment fragment = new CourseMainFragment();
        Bundle args = new Bundle();
        // students is refilled by the parent class on each resume in row order, so position picks
        // the tapped child.
        args.putInt("userID", students.get(position).userID);
        fragment.setArguments(args);
        pushFragment(fragment);
    }
}
