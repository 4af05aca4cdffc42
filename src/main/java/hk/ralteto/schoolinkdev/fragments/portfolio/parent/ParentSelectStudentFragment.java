/*
 * Lists the signed-in user's related users by name and opens the tapped one's portfolio pager.
 * students is public and reloaded on each resume, so a subclass such as the course picker maps a
 * row position to the same user.
 */
package hk.ralteto.schoolinkdev.fragments.portfolio.parent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.PortfolioPagerFragment;
import hk.ralteto.schoolinkdev.models.AppUser;

import java.util.ArrayList;
import java.util.List;

/** A parent picks a child, whose portfolio opens. */
public class ParentSelectStudentFragment extends BaseCommonListFragment {
    /**
     * Empty until the first resume fills it.
     */
    public List<AppUser> students = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.select_student);
        // Replaced, not appended, on each resume; names follow its order, so row i is students i.
        students = AppUser.getRelatedUsers();
        List<String> names = new ArrayList<>();
        for (AppUser student : students) names.add(student.getName());
        pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pushFragment(PortfolioPagerFragment.forUser(students.get(position)));
    }
}
