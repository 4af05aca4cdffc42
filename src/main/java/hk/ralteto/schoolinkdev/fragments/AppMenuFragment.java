/*
 * Landing grid of the school's modules. It reads the stored menu items sorted by sortOrder and
 * labels each one in the user's language. A tap asks MenuListFragment.moduleFragment for the
 * module's screen and pushes it onto the back stack. Each resume sets the title to the school's
 * name and enables the drawer.
 */
package hk.ralteto.schoolinkdev.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.models.AppMenuItems;
import hk.ralteto.schoolinkdev.models.AppUser;

import java.util.ArrayList;
import java.util.List;

/** The landing page as a grid of the school's modules. */
public class AppMenuFragment extends BaseFragment {
    public BaseAdapter adapter;
    /**
     * Items and labels are filled in the same order, so a grid position indexes items directly.
     */
    public final List<AppMenuItems> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_app_menu, container, false);
        items.addAll(new Select().from(AppMenuItems.class).orderBy("sortOrder").execute());
        List<String> labels = new ArrayList<>();
        // AppUser.localised chooses one of the three stored names for each label.
        for (AppMenuItems item : items) labels.add(AppUser.localised(item.nameEng, item.nameChi, item.nameSChi));
        adapter = new ArrayAdapter<>(getContext(), R.layout.ui_app_menu_item, R.id.menuTitle, labels);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Fragment fragment = MenuListFragment.moduleFragment(items.get(position).module, application);
            // A module that has no screen yields null, and the tap does nothing.
            if (fragment != null) pushFragment(fragment);
        });
        // (no comment)
        return grid;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike AboutSchoolFragment, there is no null check here, so a school must already be
        // chosen when this page resumes.
        setTitle(application.getCustomerInfo().getName());
        enableSlidingMenu();
    }
}
