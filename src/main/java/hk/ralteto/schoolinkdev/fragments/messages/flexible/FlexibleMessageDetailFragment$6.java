package hk.ralteto.schoolinkdev.fragments.messages.flexible;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders$EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R$string;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.WeakHashMap;

/**
 * Posts the one-tap reply for simple-reply messages. Unlike the flexible reply, it sends no
 * answers or attachments and has no payment path.
 */
public class FlexibleMessageDetailFragment$6 implements UIHelpers.ConfirmPasswordInterface {
    public final FlexibleMessageDetailFragment val$fragment;

    public FlexibleMessageDetailFragment$6(FlexibleMessageDetailFragment flexibleMessageDetailFragment) {
        this.val$fragment = flexibleMessageDetailFragment;
    }

    @Override
    public void submitPasswordReply(EditText editText) {
        this.val$fragment.showProgress(false);
        // Plain form parameters are enough, since no files are sent.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("statusID", Integer.toString(FlexibleMessageDetailFragment.getMessageInfo(this.val$fragment).statusID));
        params.put("messageID", Integer.toString(this.val$fragment.message.messageID));
        params.put("userID", Integer.toString(this.val$fragment.currentUser.userID));
        // The stored password is read only when validation is enabled. The else-if below checks
        // that flag first, so a null value is never compared.
        String storedPassword = null;
        if (this.val$fragment.messageType.enablePasswordValidation) {
            storedPassword = this.val$fragment.preferences.getString("messagePassword", "");
        }
        // A typed password is hashed. A stored one is sent as is. Otherwise no password field is
        // sent.
        if (editText != null) {
            String password = editText.getText().toString();
            params.put("password", APIHelper.hashPassword(password));
            ((InputMethodManager) this.val$fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else if (this.val$fragment.messageType.enablePasswordValidation && !storedPassword.equals("")) {
            params.put("password", storedPassword);
        }
        APIHttpClient.post("/api/replyMessage", params, new APIHttpClient.FutureCallback() {
            @Override
            public void onException(final int statusCode, Exception e) {
                FlexibleMessageDetailFragment$6.this.val$fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FlexibleMessageDetailFragment$6.this.val$fragment.hideProgress();
                    }
                });
                // 403 and 400 get their own texts. Without an exception no dialog appears, but the
                // event is still tracked.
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
                    UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), titleID, messageID, null);
                    e.printStackTrace();
                }
                Tracker mTracker = FlexibleMessageDetailFragment.getReplyFailureTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "Reply").setValue(0L).build());
            }

            @Override
            public void onGetData(int httpStatusCode, Object data) {
                JsonObject response = (JsonObject) data;
                FlexibleMessageDetailFragment$6.this.val$fragment.runOnUiThread(new FlexibleMessageDetailFragment$6$1$2(this));
                Tracker mTracker;
                // A non-200 status is a network error; a 200 that fails the success check is a
                // rejection.
                if (httpStatusCode != 200) {
                    mTracker = FlexibleMessageDetailFragment.getReplyResultFailureTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                    mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                    UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), R$string.network_error_title, R$string.network_error_message, null);
                } else if (response.q("success").c()) {
                    mTracker = FlexibleMessageDetailFragment.getReplyResultSuccessTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                    mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(1L).build());
                    // Always the standard success text. Closing the dialog reloads the message.
                    UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), R$string.message_reply_success_title, R$string.message_reply_success_message, new FlexibleMessageDetailFragment$6$1$3(FlexibleMessageDetailFragment$6.this));
                } else {
                    mTracker = FlexibleMessageDetailFragment.getReplyResultRejectedTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                    mTracker.send(new HitBuilders$EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                    UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), R$string.message_reply_error_title, R$string.message_reply_error_message, null);
                }
            }
        });
    }

    @Override
    public void run() {
        // No text field here, so the stored password is used when validation allows it.
        submitPasswordReply(null);
    }
}
