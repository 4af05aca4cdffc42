/*
 * Hosts a web page in a WebView and exposes native features to its scripts through a bridge object
 * named "app": file and image choosing, audio recording with optional upload, NFC card reads, a
 * PDF viewer, sticker-pack registration and pull-to-refresh control. Setup runs in lifecycle
 * order: onCreateView inflates the views, onViewCreated registers the bridge and the chrome
 * client, and onActivityCreated installs the page client and settings. A file request from the
 * page is stored in one of two upload callbacks. It stays pending until onFilesChosen, onGetImage
 * or stopRecording fills it, or cancelChooseFile answers it with null. Recording state in recorder
 * and isRecording is shared by startRecording, stopRecording and onPause.
 */
package hk.ralteto.schoolinkdev.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.zxing.ResultPoint;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.fragments.messages.MessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.messages.flexible.FlexibleMessageDetailFragment;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.models.sticker.StickerCache;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.ui.SwipeRefreshLayout;
import hk.ralteto.schoolinkdev.ui.webview.VideoEnabledWebChromeClient;
import hk.ralteto.schoolinkdev.ui.webview.VideoEnabledWebView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebFragment extends BasePrinterFragment
{

    /**
     * Created in onCreateView. Every later setup step and every bridge call dereferences it, so it
     * must not be used before the view exists.
     */
    public VideoEnabledWebView webView;
    public VideoEnabledWebChromeClient webChromeClient;
    public View loadingView;
    /**
     * At most one of this and uploadMessageAboveL is pending at a time. Every consumer serves the
     * array form first and nulls the field after use, so each chooser request is answered once.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Holds a page's media permission request while the camera runtime permission is being asked
     * for. The permission launcher grants or denies it and then clears it.
     */
    public PermissionRequest cameraRequest;
    //PullToRefresh
    public SwipeRefreshLayout refreshControl;
    /**
     * When false, shouldOverrideUrlLoading sends every navigation to an external app instead of
     * only the special schemes and documents.
     */
    public boolean loadFromLink = false;
    /**
     * The index last picked in the attachment dialog, or -1 before any pick. The camera permission
     * callback replays it through openFileChooser once access is granted.
     */
    public int selectedItem = -1;
    //audio recording
    public MediaRecorder recorder = null;
    public String recordingFileName = null;
    /**
     * Guards against a second startRecording and decides whether the stop sound plays. onPause
     * clears it without sound.
     */
    public boolean isRecording = false;

    /**
     * Set by showPdfViewer and cleared only by closePDF. Callers read it through isShowingPDF.
     */
    public boolean showingPDF = false;

    //Whatsapp sticker
    public BaseWebFragment(){
        // AndroidX requires registerForActivityResult before the fragment is created, so the
        // sticker launcher is registered in the constructor. The other two launchers are
        // registered in field initializers, which run before this constructor body.
        stickerResultLauncher  = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // the result is not used
                    }
                });
    }
    /**
     * Launched by addWASticker. Its result callback ignores the outcome.
     */
    public ActivityResultLauncher<Intent> stickerResultLauncher;

    //permission request
    public final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // The result serves two askers. With no pending web request, the camera was wanted
                // for a file pick, so a grant replays selectedItem and a denial cancels the
                // chooser. Otherwise the stored page request is granted all its resources or
                // denied, and then cleared.
                if (isGranted) {
                    if (cameraRequest == null) {
                        openFileChooser(selectedItem);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cameraRequest.grant(cameraRequest.getResources());
                            cameraRequest = null;
                        }
                    }
                } else if (cameraRequest == null) {
                    cancelChooseFile();
                } else {
                    cameraRequest.deny();
                    cameraRequest = null;
                }
            });
    /**
     * The grant result is ignored, so nothing resumes after the user answers. The page has to call
     * startRecording again.
     */
    public final ActivityResultLauncher<String> audioPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    return;
                }
            });

    /**
     * Returns false while it launches the permission prompt. A caller that got false should stop,
     * because the prompt's answer arrives later and triggers nothing.
     */
    private boolean hasRecordingPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            return false;
        }
    }

    /**
     * The page passes a JSON object with at least "identifier" and "name". The whole object is
     * cached under the identifier, then an external app is asked to enable the pack. A missing key
     * throws JSONException, which is only logged, and the handler is never completed on any path.
     */
    @JavascriptInterface
    public void addWASticker(Object msg, final CompletionHandler<String> handler) {
        JSONObject json = (JSONObject) msg;
        try {
            StickerCache.setCache(json.getString("identifier"), json.toString());
            Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            intent.putExtra("sticker_pack_id", json.getString("identifier"));
            // The authority is the app's package name followed by ".stickercontentprovider". For
            // example, a package "a.b" gives "a.b.stickercontentprovider", which the receiving app
            // uses to read the cached pack.
            intent.putExtra("sticker_pack_authority", getContext().getPackageName() + ".stickercontentprovider");
            intent.putExtra("sticker_pack_name", json.getString("name"));

            try {
                // When no installed app handles the action, the launch throws
                // ActivityNotFoundException and the user sees a toast instead.
                stickerResultLauncher.launch(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "WhatsApp not installed.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The answer arrives in cameraPermissionLauncher, which uses cameraRequest to decide between a
     * file pick and a page media request.
     */
    public void askCameraPermission() {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled activity result, whatever its request code, answers a pending chooser with
        // null. This keeps the page's file input from waiting forever.
        if (resultCode == AppCompatActivity.RESULT_CANCELED) {
            cancelChooseFile();
        }
    }

    /**
     * A null value tells the WebView the choice was cancelled. The callback is cleared so it is
     * never answered twice, and the array form wins when both are set.
     */
    public void cancelChooseFile() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

    }

    public boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void closePDF() {
        showingPDF = false;
    }

    /**
     * Bridge calls arrive off the UI thread, so the view change is posted with runOnUiThread. The
     * message argument is ignored here and in the other toggles.
     */
    @JavascriptInterface
    public void disablePullToRefresh(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshControl.setEnabled(false);
            }
        });
    }

    @JavascriptInterface
    public void disableZoom(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three zoom settings are turned off together, so neither pinch zoom nor the
                // on-screen controls remain.
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(false);
                webView.getSettings().setDisplayZoomControls(false);
            }
        });
    }

    @JavascriptInterface
    public void enablePullToRefresh(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshControl.setEnabled(true);
            }
        });
    }

    public boolean isShowingPDF() {
        return showingPDF;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns early when the fragment is no longer attached, leaving the WebView without its
        // client or settings.
        if (!isAdded()) {
            return;
        }

        this.webView.setWebViewClient(new CommonWebViewClient(this) {
            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so pages with invalid certificates
                // never display.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                refreshControl.setRefreshing(false);

                // The subclass hook runs after the spinners stop, and checkBackButtonState comes
                // last so it sees the finished page's history.
                BaseWebFragment.this.onPageFinished(view, url);
                checkBackButtonState();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseWebFragment.this.onPageStarted(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The inherited common client decides first. Only when it returns false does the
                // fragment's own rule run. When it returns true, this method returns false and the
                // WebView loads the URL itself.
                if (!super.shouldOverrideUrlLoading(view, url)) {
                    return BaseWebFragment.this.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport with overview mode fits wide pages to the screen. Dropping the gesture
        // requirement lets the page start audio and video on its own.
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public void onCancelPictureDialog() {
        cancelChooseFile();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        this.refreshControl = view.findViewById(R.id.refreshControl);
        // Pull-to-refresh starts disabled and is only turned on when the page calls
        // enablePullToRefresh. A pull then reloads the current page.
        this.refreshControl.setEnabled(false);
        this.refreshControl.setOnRefreshListener(() -> webView.reload());

        this.webView = (VideoEnabledWebView) view.findViewById(R.id.webView);

        // Inflated without a parent because the video chrome client shows it only while fullscreen
        // video loads.
        this.loadingView = inflater.inflate(R.layout.view_loading_video, null);


        return view;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy. The NFC reader is stopped only while an
        // activity is still attached, and that activity is assumed to be a BaseActionBarActivity.
        this.webView.destroy();
        if(getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).stopNFCReader();
        }

        super.onDestroy();
    }

    @Override
    public void onFilesChosen(List<ChosenFile> files) {
        // Only the first chosen file is passed on. An empty list does nothing and leaves the
        // chooser callback pending.
        if (files.size() > 0) {
            Uri uri = null;
            ChosenFile chosenFile = files.get(0);
            String url = chosenFile.getOriginalPath();
            if (url.startsWith("/")) {
                url = "file://" + url;
            }
            uri = Uri.parse(url);

            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onGetImage(String filePath) {
        // A picture that arrives with no pending chooser is dropped.
        if (this.uploadMessage == null && this.uploadMessageAboveL == null) {
            return;
        }

        if (this.uploadMessageAboveL != null) {
            Uri[] uris = new Uri[]{Uri.fromFile(new File(filePath))};
            this.uploadMessageAboveL.onReceiveValue(uris);
            this.uploadMessageAboveL = null;
        } else if (this.uploadMessage != null) {
            this.uploadMessage.onReceiveValue(Uri.fromFile(new File(filePath)));
            this.uploadMessage = null;
        }
    }

    public void onPageFinished(WebView view, String url) {

    }

    /**
     * The default hook shows the progress indicator, which the page client's onPageFinished hides.
     * A subclass that overrides it without calling super loses the indicator.
     */
    public void onPageStarted(WebView view, String url) {
        showProgress();
    }

    @Override
    public void onPause() {
        super.onPause();

        // WebView.onPause() is called by reflection; failures are ignored
        try {
            // Pausing the WebView through reflection stops its scripts and media while the
            // fragment is paused. Any failure to find or call the method is swallowed.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class<?>[]) null)
                    .invoke(this.webView, (Object[]) null);
        } catch (Exception e) {
        }
        // A recording in progress is ended and released on pause, and isRecording is cleared
        // first. A later stopRecording then finds nothing and plays no stop sound.
        if (this.recorder != null) {
            this.isRecording = false;
            try {
                this.recorder.stop();
            } catch (IllegalStateException e) {
                // not started yet: the start sound was still playing
            }
            this.recorder.release();
            this.recorder = null;
        }
    }

    /**
     * Before Lollipop the request is ignored. Otherwise only the camera runtime permission is
     * checked, and on success every resource the page asked for is granted.
     */
    public void onPermissionRequest(final PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!checkCameraPermission()) {
                cameraRequest = request;
                askCameraPermission();
            } else {
                // Camera access is already held, so the request is granted at once without
                // touching cameraRequest.
                request.grant(request.getResources());
            }
        }
    }

    /**
     * The work is posted to the UI thread because it reads the WebView's URL and calls into the
     * page.
     */
    public void onReadNFCTag(Tag tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                byte[] idBytes = tag.getId();
                StringBuilder stringBuilder = new StringBuilder();
                // The ID bytes are read in reverse order and printed as hex. For example, bytes 01
                // 02 03 04 give "04030201", which parses to 67305985. An ID longer than eight
                // bytes does not fit an unsigned long, and parseUnsignedLong throws.
                for (int i = idBytes.length - 1; i >= 0; i--) {
                    stringBuilder.append(String.format("%02X", idBytes[i]));
                }
                String cardNumber = stringBuilder.toString();

                String prefix = "";
                if (BaseWebFragment.this.webView.getUrl().contains("?prefix=")) {
                    prefix = BaseWebFragment.this.webView.getUrl()
                            .split("\\?prefix=")[1]
                            .replace("#/", "")
                            .trim();
                }
                String fullString = prefix + Long.parseUnsignedLong(cardNumber, 16);

                // Each read plays a beep from its own player, which releases itself when playback
                // completes.
                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.zxing_beep);
                mp.setVolume(1f, 1f);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();

                // The decimal card string goes to the page's "onReadCard" handler.
                BaseWebFragment.this.webView.callHandler("onReadCard", new Object[]{fullString});
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume() is called by reflection; failures are ignored
        try {
            // Mirrors the reflective pause in onPause, so scripts and media resume with the
            // fragment.
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class<?>[]) null)
                    .invoke(this.webView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's history is stored in the fragment's bundle and restored at the end of
        // onViewCreated.
        this.webView.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Exposes this fragment's @JavascriptInterface methods to page scripts under the namespace
        // "app".
        this.webView.addJavascriptObject(this, "app");

        // Fixes text scaling at 100 percent, so the system font size setting does not resize page
        // text.
        this.webView.getSettings().setTextZoom(100);

        View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        final ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);

        // The video client swaps between the normal layout and the video layout for fullscreen
        // playback. It also routes permission requests, titles and file choosers back into the
        // fragment.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @SuppressLint("ObsoleteSdkInt")
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                BaseWebFragment.this.onPermissionRequest(request);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                checkBackButtonState();

                BaseWebFragment.this.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored before any dialog opens. Every later path must then
                // answer it through a pick, a recording or cancelChooseFile.
                uploadMessageAboveL = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    String acceptType = null;
                    if (acceptTypes.length > 0) {
                        acceptType = acceptTypes[0];
                    }
                    showFileChooserOptions(acceptType);
                } else {
                    showFileChooserOptions(null);
                }

                // Returning true tells the WebView the app will answer filePathCallback itself.
                return true;
            }

            // Legacy file chooser callbacks
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Older WebViews call these openFileChooser overloads with a single-Uri callback.
                // They fill uploadMessage instead of the array form.
                uploadMessage = (ValueCallback<Uri>) uploadMsg;
                showFileChooserOptions(null);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = (ValueCallback<Uri>) uploadMsg;
                showFileChooserOptions(acceptType);
            }

            @Override
            public void openFileChooser(
                    ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = (ValueCallback<Uri>) uploadMsg;

                showFileChooserOptions(acceptType);
            }

            private void showFileChooserOptions(String acceptType) {
                if (acceptType != null && acceptType.contains("audio/")) {
                    hasRecordingPermission();
                }

                // An image type opens the picture dialog from the parent class. Anything else,
                // including a null type, gets the three-option attachment dialog.
                if (acceptType != null && acceptType.contains("image/")) {
                    showChoosePictureDialog();
                } else {
                    showChooseFileDialog();
                }
            }
        };

        // Fullscreen video gets a black backdrop and hides the activity's chrome through
        // UIHelpers. Leaving fullscreen restores a transparent backdrop.
        webChromeClient.toggledFullscreenCallback = new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void onToggledFullscreen(boolean fullscreenStatus) {

                if (fullscreenStatus) {
                    videoLayout.setBackgroundResource(android.R.color.black);

                } else {
                    videoLayout.setBackgroundResource(android.R.color.transparent);
                }
                UIHelpers.toggleFullscreen(fullscreenStatus, (AppCompatActivity) getActivity());

            }
        };
        this.webView.setWebChromeClient(this.webChromeClient);

        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved in the app. The URL is handed to whatever app views it,
                // and a missing handler is only logged.
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url));
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Restores the history saved by onSaveInstanceState after the clients and bridge are set
        // up.
        if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        }


    }

    /**
     * The indices follow the order in showChooseFileDialog: 0 picks a file, 1 takes a camera
     * picture and 2 picks from the gallery. Any other value does nothing and leaves the chooser
     * pending.
     */
    public void openFileChooser(int which) {
        switch (which) {
            case 0:
                pickFile();
                break;
            case 1:
                pickCameraImage();
                break;
            case 2:
                pickImage();
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public boolean openInBrowser(Object msg) {
        // The page must pass a plain string URL. Any other type throws ClassCastException, and a
        // missing handler app throws from startActivity.
        String url = (String) msg;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
        return true;
    }

    @JavascriptInterface
    public void selectPaymentMessage(Object msg) {
        // Expects "messageID" and "userID". A message that is not found does nothing, and any
        // exception is only logged.
        JSONObject json = (JSONObject) msg;
        try {
            Messages message = Messages.findMessage(json.getInt("messageID"), json.getInt("userID"));
            if (message != null) {
                Bundle bundle = new Bundle();
                // The detail fragment receives the IDs under the keys "Message" and "USER".
                bundle.putInt("Message", message.messageID);
                bundle.putInt("USER", message.userID);

                Fragment vc;

                // Messages flagged as flexible replies open the flexible detail screen. All others
                // open the standard one.
                if (message.isFlexibleReply) {
                    vc = new FlexibleMessageDetailFragment();
                } else {
                    vc = new MessageDetailFragment();
                }

                vc.setArguments(bundle);
                pushFragment(vc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public boolean setWindowTitle(Object msg) {
        String title = (String) msg;
        setTitle(title);

        return true;
    }

    public void showChooseFileDialog() {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());
        alertDlg.setTitle(R.string.chat_attachment_type)
                .setItems(new String[]{
                                getString(R.string.choose_file),
                                getString(R.string.choose_image_camera),
                                getString(R.string.choose_image_gallery)
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //set selected item
                                selectedItem = which;

                                // Dismissing the dialog without a pick goes to the cancel listener
                                // below, so the page's chooser still gets a null answer.
                                openFileChooser(which);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelChooseFile();
                    }
                });
        AlertDialog dialog = alertDlg.create();
        dialog.show();
    }

    public void

    showPdfViewer(String url) throws UnsupportedEncodingException {
        showingPDF = true;

        Uri uri = Uri.parse(url);
        String viewerUrl = "https://" + uri.getHost();
        if (uri.getPort() != -1) {
            viewerUrl += ":" + uri.getPort();
        }

        // The full original URL is form-encoded so its slashes and query survive as the viewer's
        // file parameter.
        viewerUrl += "/js/pdfjs-2.8/web/viewer.html?file=" + URLEncoder.encode(url, "utf-8");


        this.webView.loadUrl(viewerUrl);
    }

    /**
     * The activity is assumed to be a BaseActionBarActivity. Its reads come back through
     * onReadNFCTag.
     */
    @JavascriptInterface
    public void startNFCReader(Object msg) {
        if(getActivity() != null) {
            ((BaseActionBarActivity) getActivity()).startNFCReader();
        }
    }

    @JavascriptInterface
    public void startRecording(Object msg, final CompletionHandler<Integer> handler) {
        // Without the microphone permission, or while a recording is running, the call returns and
        // the handler is never completed.
        if (!hasRecordingPermission()) {
            return;
        }
        if (this.isRecording) {
            return;
        }

        isRecording = true;

        // Every recording overwrites the same recording.m4a in the cache directory.
        recordingFileName = getActivity().getCacheDir().getAbsolutePath();
        recordingFileName += "/recording.m4a";

        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then format, then file and encoder settings,
        // then prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(recordingFileName);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
        recorder.setAudioEncodingBitRate(128000);
        recorder.setAudioSamplingRate(44100);

        try {
            recorder.prepare();
            // The recorder is prepared but not started. Recording begins in the completion
            // callback after the start sound ends, and the page's handler completes just before
            // that.
            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.start_record);
            mp.setVolume(1f, 1f);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    handler.complete();
                    // the screen may have paused meanwhile, which ends the recorder
                    if (recorder != null) {
                        recorder.start();
                    }
                }
            });
            mp.start();
        } catch (IOException e) {
            isRecording = false;
            recorder.release();
            recorder = null;
        }
    }

    @JavascriptInterface
    public void stopRecording(Object msg, final CompletionHandler<String> handler) {
        // With no recorder, only the trailing stop-sound block can run.
        if (recorder != null) {
            try {

                recorder.stop();
                recorder.release();
                recorder = null;

                // A non-null message is taken as the upload URL. A null message sends the file to
                // the pending chooser instead.
                boolean uploadToServer = msg != null;

                if (uploadToServer) {
                    String uploadURL = (String) msg;

                    String mimeType = APIHelper.getMimeType(recordingFileName);

                    File file = new File(recordingFileName);

                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);

                    MediaType mediaType = MediaType.parse(mimeType);
                    // The recording goes out as a multipart form with a single "file" part named
                    // after the file.
                    RequestBody requestBody = RequestBody.create(mediaType, file);

                    multipartBodyBuilder.addFormDataPart("file", file.getName(), requestBody);

                    Request request = new Request.Builder()
                            .url(uploadURL)
                            .post(multipartBodyBuilder.build()).build();

                    // The request runs asynchronously. The server's JSON reply, converted to a
                    // string, completes the page's handler, and a failure leaves the handler
                    // uncompleted because onException does nothing.
                    APIHttpClient.getHttpClient().newCall(request).enqueue(APIHttpClient.okJsonObjectCallback(
                            new APIHttpClient.FutureCallback() {
                                public void onException(int responseCode, Exception ex) {

                                }

                                public void onGetData(int responseCode, Object response) {
                                    JsonObject jsonResponse = (JsonObject) response;

                                    handler.complete(jsonResponse.toString());
                                }
                            }
                    ));

                    // The stop sound plays here because the return below skips the trailing block.
                    if (isRecording) {
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.stop_record);
                        mp.setVolume(1f, 1f);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();

                        isRecording = false;
                    }

                    return;
                }

                //send to page
                if (uploadMessageAboveL != null) {
                    // The recording answers a pending chooser as a file URI. On this path the
                    // handler is never completed.
                    Uri[] uris = new Uri[]{Uri.fromFile(new File(recordingFileName))};
                    uploadMessageAboveL.onReceiveValue(uris);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(Uri.fromFile(new File(recordingFileName)));
                    uploadMessage = null;
                }
            } catch (Exception e) {
                // If stopping or uploading fails, a pending chooser is answered with null rather
                // than left waiting.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }

        // Reached after a chooser delivery, after a failure, or when no recorder exists. The stop
        // sound plays only if a recording was marked active.
        if (isRecording) {
            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.stop_record);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();

            isRecording = false;
        }


    }

    /**
     * Returns true when the URL was handed to another app, and false to let the WebView load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With loadFromLink false, every URL is sent to an external viewer, including ordinary
        // pages.
        if (!loadFromLink) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else if (url.startsWith("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(callIntent);
        } else if (url.startsWith("mailto:")) {
            MailTo mailTo = MailTo.parse(url);
            // The parsed mailto fields are passed to the common client's email intent builder.
            Intent intent = CommonWebViewClient.newEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            startActivity(intent);
        } else if (url.toLowerCase().matches("^.*\\.(pdf|doc(x?)|ppt(x?)|xls(x?))$")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Lets page scripts branch on platform, and always answers "android".
     */
    @JavascriptInterface
    public String getOSType(Object msg) {
        return "android";
    }

    /**
     * Hook called from the chrome client after the back button state is refreshed. The default
     * does nothing.
     */
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * Intentionally empty scanner callback. Result points are ignored.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }
}
