/*
 * Switches a web page between normal view and fullscreen video. When WebView hands over its video
 * view, this hides nonVideoLayout and fills videoLayout with the video. When WebView asks to leave
 * fullscreen, it reverses this and tells WebView through the saved callback. isVideoFullscreen
 * records which state holds, and the optional toggledFullscreenCallback hears of each switch.
 */
package hk.ralteto.schoolinkdev.ui.webview;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** Plays a page's video fullscreen in videoLayout, hiding nonVideoLayout, and reports the switch. */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    public interface ToggledFullscreenCallback {
        /**
         * Implementers may override either method; the default onToggledFullscreen forwards to
         * toggledFullscreen, which does nothing.
         */
        default void onToggledFullscreen(boolean fullscreen) {
            toggledFullscreen(fullscreen);
        }

        default void toggledFullscreen(boolean fullscreen) {
        }
    }

    public boolean isVideoFullscreen;
    public ToggledFullscreenCallback toggledFullscreenCallback;
    private final View nonVideoLayout, loadingView;
    private final ViewGroup videoLayout;
    private View videoView;
    private CustomViewCallback videoCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        // INVISIBLE rather than GONE keeps the page laid out, so it comes back in the same place.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        isVideoFullscreen = true;
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.onToggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // Returns early when no video is fullscreen, so a repeated hide touches neither the
        // layouts nor the callbacks a second time.
        if (!isVideoFullscreen) return;
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // Tells WebView that its custom view has been dismissed.
        if (videoCallback != null) videoCallback.onCustomViewHidden();
        isVideoFullscreen = false;
        videoView = null;
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.onToggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    /** The file chooser of old WebViews; subclasses open their picker. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
