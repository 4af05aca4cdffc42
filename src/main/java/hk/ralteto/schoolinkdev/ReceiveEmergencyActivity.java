/*
 * Shows a non-cancelable emergency alert for the recordID passed in the launching intent, and
 * keeps the phone ringing until the user acknowledges it. onCreate reads recordID and requests an
 * OAuth token. When the token arrives, a dialog with a web view loads the record's page while a
 * looping ringtone starts. The confirm button posts an acknowledgement. Success, or a final
 * failure, releases the player and dismisses the dialog, whose dismiss listener finishes the
 * activity.
 */
package hk.ralteto.schoolinkdev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.JsonElement;

import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ReceiveEmergencyActivity extends Activity implements OAuthManager.OAuthListener {
    public Dialog alertDialog;
    public WebView webView;
    public AppUser user;
    public MediaPlayer mediaPlayer;

    /**
     * 0 means no record was passed. retryCount persists across repeated acknowledgeRecord calls.
     */
    public int recordID = 0;
    /**
     * Allows 6 requests in total: failures 1 to 5 each raise retryCount and resend, and the sixth
     * failure sees retryCount 5, which is not less than 5, so it gives up.
     */
    public int maxRetries = 5;
    public int retryCount = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_background);

        recordID = getIntent().getIntExtra("recordID", 0);
        // Without a recordID, the activity finishes without asking for a token.
        if (recordID != 0) {
            OAuthManager.requestAccessToken(this, this);
        }
        else {
            finish();
        }
    }

    public void acknowledgeRecord() {
        // user is set by the confirm button's click handler just before the first call.
        int userID = user.userID;

        AppManager.GetJsonCallback callback = new AppManager.GetJsonCallback() {
            @Override
            public void onFailure(Exception exception) {
                // Only failures whose text contains "FailResponseForRequest" are retried, by
                // resending the same form. Any other exception ends the alert at once.
                if (exception.toString().contains("FailResponseForRequest")) {
                    if (retryCount < maxRetries) {
                        retryCount++;
                        acknowledgeRecord();
                    }
                    else {
                        mediaPlayer.release();
                        alertDialog.dismiss();
                    }
                }
                else {
                    mediaPlayer.release();
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(JsonElement json) {
                // Dismissing fires the dismiss listener, which finishes the activity. The player
                // is then released.
                alertDialog.dismiss();
                mediaPlayer.release();
            }
        };

        RequestBody formBody = new FormBody.Builder()
                .add("userID", userID + "")
                .add("recordID", recordID + "")
                .build();
        APIHttpClient.post("/api/acknowledgeEmergencyRecord", formBody, new AppManager.GetJsonTask(callback));
    }

    @Override
    public void onAccessTokenReceived(final String accessToken) {
        // The token callback may come off the main thread, so the dialog is built on the UI
        // thread. The ringtone setup below runs on the calling thread and can start before the
        // dialog is shown.
        runOnUiThread(new Runnable() {
            public void run() {
                alertDialog = new Dialog(ReceiveEmergencyActivity.this);
                // Back presses and outside taps cannot close the alert. Only the acknowledgement
                // path dismisses it.
                alertDialog.setCancelable(false);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.dialog_emergency);

                View rootView = alertDialog.findViewById(R.id.layout);
                rootView.setBackgroundColor(UIHelpers.getTopBarColor(getApplicationContext()));

                webView = (WebView)alertDialog.findViewById(R.id.webView);
                webView.getSettings().setJavaScriptEnabled(true);

                Button confirmButton = (Button)alertDialog.findViewById(R.id.confirmButton);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The default user is read at click time, and acknowledgeRecord sends that
                        // user's userID.
                        user = AppUser.getDefaultUser();
                        System.out.println("userid" + user.userID);
                        acknowledgeRecord();
                    }
                });

                // The activity's life is tied to the dialog: any dismissal finishes it.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });

                alertDialog.show();

                // recordID and the access token go in as query parameters of a relative path,
                // which is then joined to the base URL.
                String url = String.format("/emergency/view?recordID=%d&access_token=%s", recordID, accessToken);
                webView.loadUrl(OAuthManager.getBaseURL(getApplicationContext()) + url);
            }
        });

        try {
            // Uses the device's default ringtone, played on the ring stream.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, notification);

            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The ringtone loops only when ring volume is non-zero. On silent, mediaPlayer is
            // created but never started; release() ends it in either state.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
