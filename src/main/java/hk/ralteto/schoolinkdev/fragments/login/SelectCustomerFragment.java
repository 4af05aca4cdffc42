/*
 * Loads the server's school list page in the web view and takes the page's choice through
 * selectCustomer, a JavaScript bridge method. The chosen customerID is fetched with
 * AppManager.fetchCustomer; on success the activity's login fragment replaces this one, and on
 * failure the activity's progress indicator is hidden.
 */
package hk.ralteto.schoolinkdev.fragments.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import hk.ralteto.schoolinkdev.base.BaseActionBarActivity;
import hk.ralteto.schoolinkdev.base.BaseWebFragment;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.managers.OAuthManager;

import org.json.JSONObject;

/** The school list page; the page's app.selectCustomer({customerID}) stores the school, then sign-in. */
public class SelectCustomerFragment extends BaseWebFragment {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.loadUrl(OAuthManager.getBaseURL(getContext()) + "/customer/select");
    }

    @JavascriptInterface
    public void selectCustomer(Object msg) {
        // optInt gives 0 when customerID is missing or not a number, and that 0 is still fetched.
        int customerID = ((JSONObject) msg).optInt("customerID");
        AppManager.fetchCustomer(application, customerID, new AppManager.CompletionCallback() {
            @Override
            public void onSuccess() {
                // The fetch may answer after the fragment is detached; a null activity skips the
                // switch.
                if (getActivity() != null) switchFragment(((BaseActionBarActivity) getActivity()).getLoginFragment());
            }

            @Override
            public void onFailure() {
                if (getActivity() != null) ((BaseActionBarActivity) getActivity()).hideProgress();
            }
        });
    }
}
