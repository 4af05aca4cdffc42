/*
 * Builds the reply confirmation dialog: a list pairing each question with its answer from the JSON
 * "replyArray", and a password field that is shown only when needed. The send button calls
 * confirmCallback, handing it the password field when the field was shown and calling run
 * otherwise. Cancel just closes. Arguments must hold "questions", "replyArray" and "statusID".
 */
package hk.ralteto.schoolinkdev.fragments.messages.flexible;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.activeandroid.query.Select;
import com.google.gson.JsonParser;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.adapters.ReplySummaryAdapter;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;

import java.util.ArrayList;

/**
 * The answers to send ("replyArray", "questions") for a last look; confirm sends them, with the
 * user's password when the school asks for it and the message type's stored password does not stand in.
 */
public class ReplyConfirmDialogFragment extends DialogFragment {
    /**
     * Must be set before the dialog is shown, since the send button calls it without a null check.
     */
    public UIHelpers.ConfirmPasswordInterface confirmCallback;

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The questions travel as a Serializable ArrayList, hence the unchecked cast.
        ArrayList<MessageQuestions> questions = (ArrayList<MessageQuestions>) args.getSerializable("questions");
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        ListView summary = new ListView(getContext());
        // "replyArray" must be a JSON array string; Gson throws on malformed text or on a
        // non-array value.
        summary.setAdapter(new ReplySummaryAdapter(getContext(), questions, JsonParser.parseString(args.getString("replyArray")).getAsJsonArray(), true));
        // Height 0 with weight 1 gives the list the space left above the password field.
        content.addView(summary, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        CustomerInfo customer = ((SchooLinkApplication) requireActivity().getApplication()).getCustomerInfo();
        AppUser user = AppUser.getDefaultUser();
        final EditText password = new EditText(getContext());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint(R.string.message_detail_password_confirm_message);
        // as for the one-tap reply: a protected type whose password is stored (entered at its gate)
        // gets a plain confirm, and the submit sends the stored password
        Messages message = new Select().from(Messages.class).where("statusID = ?", args.getInt("statusID")).executeSingle();
        // True only when the message is found by "statusID", its type is protected and
        // "messagePassword" is non-empty; an unknown statusID gives false.
        boolean storedPassword = message != null && message.getMessageType().enablePasswordValidation
                && !PreferenceHelper.getSharedPreferences(getContext()).getString("messagePassword", "").equals("");
        // All four must hold. Example: school confirmation on and the user wants it, but a stored
        // password exists, so the field is hidden and send calls run.
        final boolean askPassword = customer != null && customer.replyMessageConfirm && user != null && user.isReplyConfirm() && !storedPassword;
        // GONE rather than invisible, so the hidden field takes no space.
        password.setVisibility(askPassword ? View.VISIBLE : View.GONE);
        content.addView(password);
        return new AlertDialog.Builder(getContext()).setTitle(R.string.message_detail_reply_confirm_title).setView(content)
                .setPositiveButton(R.string.message_detail_send, (d, w) -> {
                    if (askPassword) confirmCallback.submitPasswordReply(password);
                    else confirmCallback.run();
                })
                .setNegativeButton(R.string.button_cancel, null).create();
    }
}
