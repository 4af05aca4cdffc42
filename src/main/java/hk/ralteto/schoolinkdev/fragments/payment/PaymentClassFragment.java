/*
 * Loads the class payment page for the default user when a non-null access token arrives. Title
 * updates from the base are turned off, and the account-balance title is set on every resume
 * instead.
 */
package hk.ralteto.schoolinkdev.fragments.payment;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseOAuthWebFragment;
import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;

public class PaymentClassFragment extends BaseOAuthWebFragment
{
    @Override
    public boolean canUpdateTitle()
    {
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.menu_account_balance);
    }

    @Override
    public void onAccessToken(String accessToken)
    {
        if (accessToken != null)
        {
            AppUser loginUser = AppUser.getDefaultUser();

            String url = OAuthManager.getBaseURL(application) + "/payment/class?access_token=%s&userID=%d";
            url = String.format(url, accessToken, loginUser.userID);
            webView.loadUrl(url);
        }
    }
}
