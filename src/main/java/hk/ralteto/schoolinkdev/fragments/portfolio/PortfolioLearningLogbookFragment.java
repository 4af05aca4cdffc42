/*
 * Loads the learning logbook web page for the default user once an access token arrives, and loads
 * nothing when the token is null. The URL carries the token and the user's ID as query parameters.
 */
package hk.ralteto.schoolinkdev.fragments.portfolio;

import hk.ralteto.schoolinkdev.base.BaseOAuthWebFragment;
import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;

public class PortfolioLearningLogbookFragment extends BaseOAuthWebFragment
{
    @Override
    public void onAccessToken(String accessToken)
    {
        if (accessToken != null)
        {
            AppUser loginUser = AppUser.getDefaultUser();
            String url = OAuthManager.getBaseURL(application) + "/portfolio/learningLogbook?access_token=%s&userID=%d";
            url = String.format(url, accessToken, loginUser.userID);
            webView.loadUrl(url);
        }
    }
}
