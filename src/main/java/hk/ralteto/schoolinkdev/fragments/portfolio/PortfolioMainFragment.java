/*
 * Shows a spinner until resume, then replaces itself with the class list for a teacher, or with
 * the pager of the signed-in user's own portfolio.
 */
package hk.ralteto.schoolinkdev.fragments.portfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.models.AppUser;

/** Portfolio: a teacher picks a class, anyone else sees their own portfolio. */
public class PortfolioMainFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUser user = AppUser.getDefaultUser();
        // Constant first, so a null userType counts as not a teacher; getDefaultUser itself must
        // not return null.
        if ("teacher".equals(user.userType)) {
            replaceFragment(new PortfolioClassFragment());
        } else {
            // Runs on every resume, each time a fresh replacement.
            replaceFragment(PortfolioPagerFragment.forUser(user));
        }
    }
}
