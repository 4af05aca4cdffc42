/*
 * Shows only a spinner, then on each resume routes by stored state. With no school chosen it goes
 * to SelectCustomerFragment. With a school but no default user it goes to the activity's login
 * fragment. Otherwise it goes to the landing page, always replacing itself through switchFragment
 * or goToLanding.
 */
package hk.ralteto.schoolinkdev.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import hk.ralteto.schoolinkdev.base.BaseActionBarActivity;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.fragments.login.SelectCustomerFragment;
import hk.ralteto.schoolinkdev.models.AppUser;

/** The first screen: the school choice, the sign-in, or the landing page, by what is stored. */
public class StartupFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // signed out (also after a logout) the drawer stays shut
        disableSlidingMenu();
        if (application.getCustomerInfo() == null) {
            switchFragment(new SelectCustomerFragment());
        } else if (AppUser.getDefaultUser() == null) {
            // The cast requires the host to be a BaseActionBarActivity, which supplies the login
            // screen.
            switchFragment(((BaseActionBarActivity) getActivity()).getLoginFragment());
        } else {
            goToLanding();
        }
    }
}
