/*
 * Gives the dsbridge DWebView the XML-inflation constructor so that layouts can declare it; it
 * adds no behaviour.
 */
package hk.ralteto.schoolinkdev.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/** The app's web view: the page's bridge calls, and fullscreen video through VideoEnabledWebChromeClient. */
public class VideoEnabledWebView extends DWebView {
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
