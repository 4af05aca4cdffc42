/*
 * Shows the chosen school's name and the app's version name, and sets the page title again on each
 * resume.
 */
package hk.ralteto.schoolinkdev.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.helpers.SystemHelper;
import hk.ralteto.schoolinkdev.models.CustomerInfo;

/** The school's name and the app's version. */
public class AboutSchoolFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_school, container, false);
        CustomerInfo customer = application.getCustomerInfo();
        ((TextView) view.findViewById(R.id.schoolName)).setText(customer == null ? "" : customer.getName());
        ((TextView) view.findViewById(R.id.appVersion)).setText(getString(R.string.setting_about_version) + " " + SystemHelper.getAppVersionName(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.about_our_school);
    }
}
