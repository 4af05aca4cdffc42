/*
 * When the OAuth base class delivers an access token, loads the subclass's page with the token and
 * the signed-in user's ID as query parameters; a null token loads nothing.
 */
package hk.ralteto.schoolinkdev.base;

import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;

/** A school module that is a web page: the module's index page, for the signed-in user. */
public abstract class ModuleWebFragment extends BaseOAuthWebFragment {
    /** The page's path on the school's server, or a full URL. */
    public abstract String getPage();

    @Override
    public void onAccessToken(String accessToken) {
        if (accessToken != null) {
            String page = getPage();
            // For example, "/booking/index" becomes base +
            // "/booking/index?access_token=%s&userID=%d", a page that already has "?x=1" gets
            // "&access_token=…", and a page starting with "http" skips the base URL.
            String url = (page.startsWith("http") ? page : OAuthManager.getBaseURL(application) + page)
                    + (page.contains("?") ? "&" : "?") + "access_token=%s&userID=%d";
            webView.loadUrl(String.format(url, accessToken, AppUser.getDefaultUser().userID));
        }
    }
}
