/*
 * Base web fragment that starts an OAuth authorization when its view is first created and reacts
 * to page events from its web view. It locks the activity to portrait from onActivityCreated until
 * onDestroy and keeps the screen title in step with page titles. Progress is shown only until the
 * first page finishes. Telephone, mail and office-document links are sent to other apps.
 * Subclasses adjust it by setting oauthEnabled before the view is created, or by overriding
 * canUpdateTitle or isOrientationLocked.
 */
package hk.ralteto.schoolinkdev.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hk.ralteto.schoolinkdev.managers.OAuthManager;

public abstract class BaseOAuthWebFragment extends BaseWebFragment implements OAuthManager.OAuthListener {

    /**
     * Read once in onViewCreated; set it to false before then to skip authorization.
     */
    public boolean oauthEnabled = true;
    /**
     * Title restored in onResume when it is non-empty; nothing in this class sets it.
     */
    public String pageTitle;
    /**
     * Becomes true after the first finished page and stays true, so later page starts show no
     * progress.
     */
    public boolean pageFinished = false;

    public boolean canUpdateTitle() {
        return true;
    }

    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isOrientationLocked()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The orientation is restored only when it was locked, since both overrides ask
        // isOrientationLocked.
        if (isOrientationLocked()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageFinished = true;
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        if (!pageFinished) {
            showProgress();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (
                !title.startsWith("http://")
                        && !title.startsWith("https://")
                        && !isShowingPDF()
                        && canUpdateTitle()
                        && !title.isEmpty()
        ) {
            setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageTitle != null && pageTitle.length() > 0) {
            setTitle(pageTitle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only on first creation; after recreation from saved state, neither progress nor
        // authorization starts again.
        if (savedInstanceState == null) {
            webView.getSettings().setBuiltInZoomControls(false);
            showProgress();

            if (oauthEnabled) {
                OAuthManager.authorize(getActivity(), this);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true for URLs handed to another app, and false so the web view handles
        // everything else.
        if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else if (url.startsWith("mailto:")) {
            MailTo mt = MailTo.parse(url);
            startActivity(CommonWebViewClient.newEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc()));
            return true;
        } else if (url.toLowerCase().matches("^.*\\.(pdf|doc(x?)|ppt(x?)|xls(x?))$")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }
}
