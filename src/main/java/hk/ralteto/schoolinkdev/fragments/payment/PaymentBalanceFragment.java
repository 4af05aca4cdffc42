/*
 * Shows the payment history page for one user chosen by the caller, who puts an int under "userID"
 * in the arguments. onAccessToken looks that user up, keeps it in the user field and loads the
 * history URL with the token. Title updates from the base are turned off, and the account-balance
 * title is set again on each resume.
 */
package hk.ralteto.schoolinkdev.fragments.payment;

import android.os.Bundle;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseOAuthWebFragment;
import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;

public class PaymentBalanceFragment extends BaseOAuthWebFragment
{
    public AppUser user;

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
            Bundle bundle = getArguments();
            int userID = bundle.getInt("userID");
            user = AppUser.findUser(userID);

            String url = OAuthManager.getBaseURL(application) + "/payment/history?access_token=%s&userID=%d";
            url = String.format(url, accessToken, user.userID);
            webView.loadUrl(url);
        }
    }
}
