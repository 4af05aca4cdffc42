/*
 * Shows a payment web page for one message inside the web view that CommonPaymentFragment
 * supplies. newInstance stores the message in the arguments under "message", and onViewCreated
 * reads it back into the message field. onAccessToken then builds the page URL from the token, the
 * default user's ID and the message's statusID, so it reads a field that onViewCreated sets. The
 * page script can call backToMessage to close this fragment.
 */
package hk.ralteto.schoolinkdev.fragments.messages.payment;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.payment.CommonPaymentFragment;

public class MessagePaymentWebFragment extends CommonPaymentFragment
{
    public Messages message;

    public static MessagePaymentWebFragment newInstance(Messages message)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);

        MessagePaymentWebFragment f = new MessagePaymentWebFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Exposed to page script through the JavaScript bridge; it pops this fragment off the stack
     * and returns its argument unchanged.
     */
    @JavascriptInterface
    public Object backToMessage(Object o)
    {
        popFragment();
        return o;
    }

    @Override
    public void onAccessToken(String accessToken)
    {
        if (accessToken != null)
        {
            AppUser loginUser = AppUser.getDefaultUser();

            String url = OAuthManager.getBaseURL(application) + "/messagePayment/index?access_token=%s&defaultUserID=%d&statusID=%d";

            url = String.format(url, accessToken, loginUser.userID, message.statusID);

            webView.loadUrl(url);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        message = (Messages) bundle.get("message");
    }
}
