/*
 * Decides web-view navigation for fragments. Inside a web fragment, a link whose path ends in .pdf
 * goes to that fragment's PDF viewer, and the load is stopped by returning true. Every other URL
 * returns false, which lets the WebView handle it. Also builds a mail intent for callers.
 */
package hk.ralteto.schoolinkdev.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;

/**
 * A PDF link opens in the web fragment's PDF viewer (true). Mail, phone and other apps' links,
 * like every other link, are left to the callers (false), which open their apps.
 */
public class CommonWebViewClient extends WebViewClient {
    private final BaseFragment fragment;

    public CommonWebViewClient(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Only the path is tested, so "a.pdf?x=1" still matches; lowercasing also catches ".PDF".
        if (uri.getPath() != null && uri.getPath().toLowerCase().endsWith(".pdf") && fragment instanceof BaseWebFragment) {
            try {
                ((BaseWebFragment) fragment).showPdfViewer(url);
                return true;
            } catch (UnsupportedEncodingException e) {
                // If opening the viewer throws, returning false lets the WebView load the PDF URL
                // itself.
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * The rfc822 type narrows the chooser to mail apps, and the recipient is wrapped in a
     * one-element array as EXTRA_EMAIL expects.
     */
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
