/*
 * Loads the parenting web page for the default user once an access token arrives, and loads
 * nothing when the token is null. The URL carries the token and the user's ID as query parameters.
 */
package hk.ralteto.schoolinkdev.fragments.parenting;

import hk.ralteto.schoolinkdev.base.BaseOAuthWebFragment;
import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;

public class ParentingMainFragment extends BaseOAuthWebFragment
{
    @Override
    public void onAccessToken(String accessToken)
    {
        if(accessToken != null)
        {
            AppUser loginUser = AppUser.getDefaultUser();

            String url = OAuthManager.getBaseURL(application) + "/parenting/index?access_token=%s&userID=%d";

            url = String.format(url, accessToken, loginUser.userID);

            webView.loadUrl(url);
        }
    }
}
