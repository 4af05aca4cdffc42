package hk.ralteto.schoolinkdev.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;

/**
 * Links that leave the page: mail, phone and other apps' schemes open their apps, a PDF opens in
 * the web fragment's PDF viewer. True when the link was handled here.
 */
public class CommonWebViewClient extends WebViewClient {
    private final BaseFragment fragment;

    public CommonWebViewClient(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        try {
            if (url.startsWith(MailTo.MAILTO_SCHEME)) {
                MailTo mail = MailTo.parse(url);
                fragment.startActivity(newEmailIntent(mail.getTo(), mail.getSubject(), mail.getBody(), mail.getCc()));
                return true;
            }
            if (scheme.equals("tel")) {
                fragment.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                return true;
            }
            if (!scheme.startsWith("http") && !scheme.equals("file") && !scheme.equals("about") && !scheme.equals("data")) {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
        } catch (ActivityNotFoundException e) {
            return true;
        }
        if (uri.getPath() != null && uri.getPath().toLowerCase().endsWith(".pdf") && fragment instanceof BaseWebFragment) {
            try {
                ((BaseWebFragment) fragment).showPdfViewer(url);
                return true;
            } catch (UnsupportedEncodingException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    public static Intent newEmailIntent(String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }
}
