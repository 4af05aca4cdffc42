/*
 * Loads the page for reordering report sections once a non-null token arrives. The loginUserID and
 * viewUserID fields come from the arguments when they are present. With no arguments the fields
 * keep their current values, which start at 0. The URL lists both IDs first and the token last,
 * and the title is set on each resume.
 */
package hk.ralteto.schoolinkdev.fragments.portfolio;

import android.os.Bundle;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseOAuthWebFragment;
import hk.ralteto.schoolinkdev.managers.OAuthManager;

public class ManageReportOrderFragment extends BaseOAuthWebFragment
{
    public int loginUserID;
    public int viewUserID;

    @Override
    public boolean canUpdateTitle()
    {
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.portfolio_manage_report_order);
    }

    @Override
    public void onAccessToken(String accessToken)
    {
        if (accessToken != null)
        {
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                loginUserID = bundle.getInt("loginUserID");
                viewUserID = bundle.getInt("viewUserID");
            }
            String url = OAuthManager.getBaseURL(application) + "/portfolio/reorderReportSections?defaultUserID=%d&userID=%d&access_token=%s";
            url = String.format(url, loginUserID, viewUserID, accessToken);
            webView.loadUrl(url);
        }
    }
}
