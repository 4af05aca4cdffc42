package hk.ralteto.schoolinkdev.fragments.messages.flexible;

import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders$EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R$string;
import hk.ralteto.schoolinkdev.fragments.messages.payment.MessagePaymentWebFragment;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Posts the flexible reply with its answers and attachments. run() is the path without a typed
 * password.
 */
public class FlexibleMessageDetailFragment$5 implements UIHelpers.ConfirmPasswordInterface {
    public final JsonArray val$replyArray;
    public final boolean val$isPayment;
    public final FlexibleMessageDetailFragment val$fragment;

    public FlexibleMessageDetailFragment$5(FlexibleMessageDetailFragment fragment, JsonArray replyArray, boolean isPayment) {
        this.val$fragment = fragment;
        this.val$replyArray = replyArray;
        this.val$isPayment = isPayment;
    }

    @Override
    public void submitPasswordReply(EditText editText) {
        this.val$fragment.showProgress(false);
        // A multipart form lets image attachments travel in the same request as the fields.
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBuilder.addFormDataPart("statusID", Integer.toString(FlexibleMessageDetailFragment.getMessages(this.val$fragment).statusID));
        requestBuilder.addFormDataPart("messageID", Integer.toString(this.val$fragment.message.messageID));
        requestBuilder.addFormDataPart("userID", Integer.toString(this.val$fragment.currentUser.userID));
        requestBuilder.addFormDataPart("userReply", "1");
        requestBuilder.addFormDataPart("messageReplies", this.val$replyArray.toString());
        // Each file is sent as image/png under "attachments[q_N]", where N is the question number.
        // For example, question 3 gives "attachments[q_3]".
        for (Map.Entry<Integer, String> entry : this.val$fragment.attachedFiles.entrySet()) {
            File file = new File(entry.getValue());
            requestBuilder.addFormDataPart("attachments[q_" + Integer.toString(entry.getKey().intValue()) + "]", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        String storedPassword = this.val$fragment.preferences.getString("messagePassword", "");
        // A typed password is hashed before sending. A stored one is sent as stored, and only when
        // validation is enabled. Otherwise no password field is sent.
        if (editText != null) {
            String password = editText.getText().toString();
            requestBuilder.addFormDataPart("password", APIHelper.hashPassword(password));
            UIHelpers.hideKeyboard(this.val$fragment.getContext(), editText.getWindowToken());
        } else if (this.val$fragment.messageType.enablePasswordValidation && !storedPassword.equals("")) {
            requestBuilder.addFormDataPart("password", storedPassword);
        }
        // Payment replies go to the payment endpoint; their success leads on to the payment
        // screen.
        APIHttpClient.post(this.val$isPayment ? "/api/createPaymentReply" : "/api/replyMessage", requestBuilder.build(), new APIHttpClient.FutureCallback() {
            @Override
            public void onException(final int statusCode, Exception e) {
                FlexibleMessageDetailFragment$5.this.val$fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FlexibleMessageDetailFragment$5.this.val$fragment.hideProgress();
                    }
                });
                // Without an exception no dialog is shown, though the failure is still tracked
                // below. 403 and 400 get their own texts; any other status gets the network error
                // text.
                if (e != null) {
                    int titleID = R$string.network_error_title;
                    int messageID = R$string.network_error_message;
                    if (statusCode == 403) {
                        titleID = R$string.message_reply_error_title;
                        messageID = R$string.message_reply_error_message;
                    } else if (statusCode == 400) {
                        titleID = R$string.message_reply_missing_answer_title;
                        messageID = R$string.message_reply_missing_answer_message;
                    }
                    UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), titleID, messageID, null);
                    e.printStackTrace();
                }

                Tracker mTracker = FlexibleMessageDetailFragment.getReplyErrorTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "Reply").setValue(0L).build());
            }

            @Override
            public void onGetData(int httpStatusCode, Object data) {
                JsonObject responseObject = (JsonObject) data;
                FlexibleMessageDetailFragment$5.this.val$fragment.runOnUiThread(new FlexibleMessageDetailFragment$5$1$2(this));
                Tracker mTracker;
                // A non-200 status counts as a network error. A 200 whose success check fails
                // counts as a rejected reply.
                if (httpStatusCode != 200) {
                    mTracker = FlexibleMessageDetailFragment.getReplyStatusErrorTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                    mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                    UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), R$string.network_error_title, R$string.network_error_message, null);
                } else if (responseObject.q("success").c()) {
                    mTracker = FlexibleMessageDetailFragment.getReplySuccessTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                    mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(1L).build());
                    // A payment reply continues to the payment web screen instead of showing a
                    // dialog.
                    if (FlexibleMessageDetailFragment$5.this.val$isPayment) {
                        MessagePaymentWebFragment f = MessagePaymentWebFragment.newInstance(FlexibleMessageDetailFragment$5.this.val$fragment.message);
                        FlexibleMessageDetailFragment$5.this.val$fragment.pushFragment(f);
                    } else {
                        // The success text depends on modifyBeforeDeadline. Closing the dialog
                        // reloads the message.
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), R$string.message_reply_success_title, FlexibleMessageDetailFragment$5.this.val$fragment.message.modifyBeforeDeadline ? R$string.message_reply_success_message2 : R$string.message_reply_success_message, new FlexibleMessageDetailFragment$5$1$3(FlexibleMessageDetailFragment$5.this));
                    }
                } else {
                    mTracker = FlexibleMessageDetailFragment.getReplyResultErrorTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                    mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                    UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), R$string.message_reply_error_title, R$string.message_reply_error_message, null);
                }
            }
        });
    }

    @Override
    public void run() {
        // No text field here, so the stored password is used if validation allows it.
        submitPasswordReply(null);
    }
}
