/*
 * Lists two entries for one student, passed as a Serializable AppUser under "appUser": the report
 * order and the learning logbook. forUser packs that argument, onResume titles the screen with the
 * student's name, and a tap opens the chosen screen with the signed-in user's and the student's
 * IDs.
 */
package hk.ralteto.schoolinkdev.fragments.portfolio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.models.AppUser;

/** A student's portfolio (argument "appUser"): its report order and its learning logbook. */
public class PortfolioPagerFragment extends BaseCommonListFragment {
    public static PortfolioPagerFragment forUser(AppUser user) {
        PortfolioPagerFragment fragment = new PortfolioPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("appUser", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getArguments() must hold "appUser", as forUser sets; a fragment made otherwise throws
        // here.
        setTitle(((AppUser) getArguments().getSerializable("appUser")).getName());
        pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.portfolio_manage_report_order), getString(R.string.portfolio_view_learning_logbook)}));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUser student = (AppUser) getArguments().getSerializable("appUser");
        Bundle args = new Bundle();
        // The signed-in user goes as loginUserID; the student's ID goes under both viewUserID and
        // userID.
        args.putInt("loginUserID", AppUser.getDefaultUser().userID);
        args.putInt("viewUserID", student.userID);
        args.putInt("userID", student.userID);
        // Position 0 is the report order row and any other the logbook, matching the array order
        // built in onResume.
        Fragment fragment = position == 0 ? new ManageReportOrderFragment() : new PortfolioLearningLogbookFragment();
        fragment.setArguments(args);
        pushFragment(fragment);
    }
}
