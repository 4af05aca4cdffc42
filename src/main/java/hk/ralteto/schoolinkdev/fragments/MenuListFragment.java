/*
 * Drawer list, rebuilt on each resume from the stored menu items, then settings and logout. A
 * parallel modules list holds each row's key, and with no signed-in user both lists are empty. A
 * tap records its position so the row is checked again after the next resume. It then logs out,
 * switches to settings, or switches the content to the module's screen from moduleFragment, which
 * AppMenuFragment also uses.
 */
package hk.ralteto.schoolinkdev.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;

import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.base.BaseActionBarActivity;
import hk.ralteto.schoolinkdev.base.BaseListFragment;
import hk.ralteto.schoolinkdev.fragments.messages.BaseMessageDetailFragment;
import hk.ralteto.schoolinkdev.models.AppMenuItems;
import hk.ralteto.schoolinkdev.models.AppUser;

import java.util.ArrayList;
import java.util.List;

/** The drawer: the landing page, the school's modules, settings and logout. */
public class MenuListFragment extends BaseListFragment {
    /**
     * The position last tapped, checked again on resume if it is still in range.
     */
    public int selectedPosition;
    private final List<String> modules = new ArrayList<>();

    /** The module's screen: messages open the message list page, the others as link rows open them. */
    public static Fragment moduleFragment(String module, SchooLinkApplication application) {
        // The "message" key maps to MainFragment, and every other key is resolved with the
        // school's info; callers skip a null result.
        if (module.equals("message")) return new MainFragment();
        return BaseMessageDetailFragment.getModuleFragment(module, application.getCustomerInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an attached activity there is no context for the adapter, so nothing is rebuilt.
        if (getActivity() == null) return;
        List<String> labels = new ArrayList<>();
        modules.clear();
        // Signed out, no rows are added, so the drawer is empty and modules stays empty.
        if (AppUser.getDefaultUser() != null) {
            for (AppMenuItems item : new Select().from(AppMenuItems.class).orderBy("sortOrder").execute()) {
                labels.add(AppUser.localised(item.nameEng, item.nameChi, item.nameSChi));
                modules.add(item.module);
            }
            // Settings and logout always come last; with 4 menu items they sit at positions 4 and
            // 5.
            labels.add(getString(R.string.menu_settings));
            modules.add("settings");
            labels.add(getString(R.string.menu_logout));
            modules.add("logout");
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, labels));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The list can shrink between resumes, for example to zero rows after a logout while
        // selectedPosition is 5, so an out-of-range position is not checked.
        if (selectedPosition < labels.size()) getListView().setItemChecked(selectedPosition, true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        selectedPosition = position;
        // Modules and labels share positions, so the tapped row's key is read by index.
        String module = modules.get(position);
        BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
        if (module.equals("logout")) {
            ((MainActivity) activity).forceLogout();
        } else if (module.equals("settings")) {
            activity.switchContent(new SettingsFragment());
        } else {
            Fragment fragment = moduleFragment(module, (SchooLinkApplication) activity.getApplication());
            if (fragment != null) activity.switchContent(fragment);
        }
    }
}
