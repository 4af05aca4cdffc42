/*
 * Shows one message with up to five reply fields and sends the user's answers to the server. After
 * the base class binds the message, onMessageBound reveals the expiry and reply sections and
 * builds each present field with setupReplyField, as radio options or free text. applyReplyState
 * then fills in earlier answers and locks the fields once a reply exists, the message has expired,
 * or the user may not reply. Tapping send reads each field with readReplyAnswer, stops at the
 * first incomplete one, asks for confirmation, and posts to /api/replyMessage. On success it saves
 * the answers into the stored Messages record, refreshes the list and reapplies the reply state.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.WeakHashMap;

import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

public class MessageDetailFragment extends BaseMessageDetailFragment implements View.OnClickListener {

    /**
     * Container N holds reply field N; field 1 reads the unnumbered message fields (replyTitle,
     * replyType, userReply), fields 2 to 5 the numbered ones.
     */
    public LinearLayout replyLayout1, replyLayout2,
                        replyLayout3, replyLayout4,
                        replyLayout5;
    public TextView expiryDateText;
    public Button viewResultButton, viewNonReplyButton,
                  sendReplyButton;

    @Override
    public void onMessageBound () {
        viewResultButton.setOnClickListener(this);
        viewNonReplyButton.setOnClickListener(this);

        // Homework messages show the expiry section even without reply fields; a null or empty
        // expiryDate hides only the date text.
        if (message.isHomework) {
            UIHelpers.showViewsByTag(container, "expiry");

            if (message.expiryDate != null && !message.expiryDate.isEmpty()) {
                // Label, one space, then the date formatted with the expiry_date_format pattern.
                expiryDateText.setText(
                        getString(R.string.message_expiry_date) + " " +
                                message.getExpiryDate(getString(R.string.expiry_date_format))
                );
            } else {
                expiryDateText.setVisibility(View.GONE);
            }
        }

        // Reply fields appear only when the message type allows them and the message has at least
        // one; otherwise every view tagged "reply" is hidden.
        if (messageType.replyField && message.hasReplyFields()) {
            UIHelpers.showViewsByTag(container, "expiry");
            UIHelpers.showViewsByTag(container, "reply");

            if (message.expiryDate != null && !message.expiryDate.isEmpty()) {
                expiryDateText.setText(
                        getString(R.string.message_expiry_date) + " " +
                                message.getExpiryDate(getString(R.string.expiry_date_format))
                );
            } else {
                expiryDateText.setVisibility(View.GONE);
            }

            // Each field is checked on its own, so a message with fields 1 and 3 shows two
            // containers and hides the other three.
            if (message.hasReplyField1()) {
                setupReplyField(replyLayout1,
                        message.replyTitle,
                        message.replyType,
                        message.replyNumberStart,
                        message.replyNumberEnd,
                        message.replyOption1,
                        message.replyOption2,
                        message.replyOption3,
                        message.replyOption4,
                        message.replyOption5);
            } else {
                replyLayout1.setVisibility(View.GONE);
            }

            if (message.hasReplyField2()) {
                setupReplyField(replyLayout2,
                        message.reply2Title,
                        message.reply2Type,
                        message.reply2NumberStart,
                        message.reply2NumberEnd,
                        message.reply2Option1,
                        message.reply2Option2,
                        message.reply2Option3,
                        message.reply2Option4,
                        message.reply2Option5);
            } else {
                replyLayout2.setVisibility(View.GONE);
            }

            if (message.hasReplyField3()) {
                setupReplyField(replyLayout3,
                        message.reply3Title,
                        message.reply3Type,
                        message.reply3NumberStart,
                        message.reply3NumberEnd,
                        message.reply3Option1,
                        message.reply3Option2,
                        message.reply3Option3,
                        message.reply3Option4,
                        message.reply3Option5);
            } else {
                replyLayout3.setVisibility(View.GONE);
            }

            if (message.hasReplyField4()) {
                setupReplyField(replyLayout4,
                        message.reply4Title,
                        message.reply4Type,
                        message.reply4NumberStart,
                        message.reply4NumberEnd,
                        message.reply4Option1,
                        message.reply4Option2,
                        message.reply4Option3,
                        message.reply4Option4,
                        message.reply4Option5);
            } else {
                replyLayout4.setVisibility(View.GONE);
            }

            if (message.hasReplyField5()) {
                setupReplyField(replyLayout5,
                        message.reply5Title,
                        message.reply5Type,
                        message.reply5NumberStart,
                        message.reply5NumberEnd,
                        message.reply5Option1,
                        message.reply5Option2,
                        message.reply5Option3,
                        message.reply5Option4,
                        message.reply5Option5);
            } else {
                replyLayout5.setVisibility(View.GONE);
            }
        } else {
            UIHelpers.hideViewsByTag(container, "reply");
        }

        // Runs after setup because fillReplyField marks a stored answer by matching the text of
        // the radio buttons built above.
        applyReplyState();
        loadBody();
    }

    /**
     * Buttons are appended, so options appear in call order at full width.
     */
    public void addRadioOption(RadioGroup group, String optionString) {
        RadioButton button = new RadioButton(getActivity());
        button.setText(optionString);
        button.setLayoutParams(new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        ));

        group.addView(button);
    }

    /**
     * Disables every radio button and checks the one whose text equals replyAnswer, e.g. range 1
     * to 5 with answer "3" checks the third; no match leaves none checked. Free text is shown
     * read-only, any other type is left untouched, and replyType must not be null.
     */
    public void fillReplyField (LinearLayout container, String replyType, String replyAnswer) {
        if (replyType.equals("multipleChoice") || replyType.equals("number")) {
            RadioGroup group = container.findViewById(R.id.replyRadioGroup);

            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);

                button.setEnabled(false);

                if (button.getText().toString().equals(replyAnswer)) {
                    button.setChecked(true);
                }
            }
        }
        else if (replyType.equals("freeText")) {
            EditText input = container.findViewById(R.id.replyField);
            input.setText(replyAnswer);
            input.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root element's layout_ attributes; the annotation
        // silences the lint warning about it.
        return inflater.inflate(R.layout.fragment_detail, null);
    }

    @Override
    public void onGetImage (String heartbeat) {

    }

    @Override
    public void onClick (View v) {
        // The base class handles its own clicks first; the branches below act only on this
        // fragment's three button ids.
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.viewResultButton) {
            Fragment f = new ViewResultFragment();
            Bundle args = new Bundle();

            // The result screen gets only the message id and loads the rest itself.
            args.putInt("messageID", message.messageID);
            f.setArguments(args);

            pushFragment(f);
        }

        else if (id == R.id.sendReplyButton) {
            // Fields the message lacks are sent as empty strings.
            String reply1Answer = "";
            String reply2Answer = "";
            String reply3Answer = "";
            String reply4Answer = "";
            String reply5Answer = "";

            if (message.hasReplyField1()) {
                reply1Answer = readReplyAnswer(
                        replyLayout1,
                        message.replyType,
                        message.replyTitle);

                // Null means readReplyAnswer has already shown the problem; sending stops at the
                // first bad field, so later fields are not checked or flagged.
                if (reply1Answer == null) {
                    return;
                }
            }

            if (message.hasReplyField2()) {
                reply2Answer = readReplyAnswer(
                        replyLayout2,
                        message.reply2Type,
                        message.reply2Title);

                if (reply2Answer == null) {
                    return;
                }
            }

            if (message.hasReplyField3()) {
                reply3Answer = readReplyAnswer(
                        replyLayout3,
                        message.reply3Type,
                        message.reply3Title);

                if (reply3Answer == null) {
                    return;
                }
            }

            if (message.hasReplyField4()) {
                reply4Answer = readReplyAnswer(
                        replyLayout4,
                        message.reply4Type,
                        message.reply4Title);

                if (reply4Answer == null) {
                    return;
                }
            }

            if (message.hasReplyField5()) {
                reply5Answer = readReplyAnswer(
                        replyLayout5,
                        message.reply5Type,
                        message.reply5Title);

                if (reply5Answer == null) {
                    return;
                }
            }

            // Final copies are needed because the anonymous class below cannot capture the
            // reassigned locals.
            final String _reply1Answer = reply1Answer;
            final String _reply2Answer = reply2Answer;
            final String _reply3Answer = reply3Answer;
            final String _reply4Answer = reply4Answer;
            final String _reply5Answer = reply5Answer;

            // run() submits without a password; submitReply receives the password field when a
            // dialog supplies one.
            UIHelpers.ConfirmPasswordInterface passwordInterface = new UIHelpers.ConfirmPasswordInterface() {
                @Override
                public void run () {
                    submitReply(null);
                }

                @Override
                public void submitReply(EditText passwordInput) {
                    showProgress();

                    // Keys are string literals, which stay strongly reachable, so the weak keys do
                    // not drop entries before the post.
                    WeakHashMap<String, String> data = new WeakHashMap<>();

                    data.put("statusID", Integer.toString(message.statusID));
                    data.put("messageID", Integer.toString(message.messageID));
                    data.put("userID", Integer.toString(currentUser.userID));
                    data.put("userReply", _reply1Answer);
                    data.put("userReply2", _reply2Answer);
                    data.put("userReply3", _reply3Answer);
                    data.put("userReply4", _reply4Answer);
                    data.put("userReply5", _reply5Answer);

                    // Advanced authentication for posting reply requires password confirmation
                    if (passwordInput != null) {
                        // The password is sent hashed by APIHelper, and the keyboard opened for
                        // the password field is closed.
                        data.put(
                                "password",
                                APIHelper.hashPassword(passwordInput.getText().toString()));

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                    }

                    APIHttpClient.post("/api/replyMessage", data, new

                            APIHttpClient.FutureCallback() {
                                @Override
                                public void onException(int httpStatus, Exception e) {
                                    // Callbacks may arrive off the UI thread, so the progress view
                                    // is hidden through runOnUiThread on both paths.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                        }
                                    });

                                    // 403 shows the reply error, 400 the missing-answer message,
                                    // any other status a network error; with a null exception only
                                    // the progress is hidden.
                                    if (e != null) {
                                        if (httpStatus == 403) {
                                            UIHelpers.showMessageDialog(getActivity(), R.string.message_reply_error_title, R.string.message_reply_error_message, null);
                                        } else if (httpStatus == 400) {
                                            UIHelpers.showMessageDialog(getActivity(), R.string.message_reply_missing_answer_title, R.string.message_reply_missing_answer_message, null);
                                        } else {
                                            UIHelpers.showMessageDialog(getActivity(), R.string.network_error_title, R.string.network_error_message, null);
                                        }

                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onGetData(int httpStatus, Object data) {
                                    // A 200 response is expected to be a JsonObject carrying a
                                    // boolean "success" field.
                                    JsonObject jsonResponse = (JsonObject) data;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                        }
                                    });

                                    if (httpStatus == 200) {
                                        boolean success = jsonResponse.get("success").getAsBoolean();

                                        if (success) {
                                            Messages oldMsg = message;
                                            // The record is reloaded by message and user id so the
                                            // answers are written to the stored row; if none is
                                            // found, message stays the old object and the UI
                                            // refresh still runs.
                                            Messages newMsg = Messages.findMessage(oldMsg.messageID, oldMsg.userID);

                                            // Force db update
                                            if (newMsg != null) {
                                                newMsg.userReply = _reply1Answer;
                                                newMsg.userReply2 = _reply2Answer;
                                                newMsg.userReply3 = _reply3Answer;
                                                newMsg.userReply4 = _reply4Answer;
                                                newMsg.userReply5 = _reply5Answer;

                                                newMsg.save();

                                                // Swapping in the updated record makes
                                                // hasUserReplies true, so applyReplyState below
                                                // locks the fields and hides the send button.
                                                message = newMsg;
                                            }

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((MainActivity) getActivity()).fetchMessages(true);

                                                    applyReplyState();
                                                }
                                            });
                                        } else {
                                            UIHelpers.showMessageDialog(getActivity(), R.string.message_reply_error_title, R.string.message_reply_error_message, null);
                                        }
                                    } else {
                                        // A non-200 status that still reaches this callback is
                                        // reported as a network error.
                                        UIHelpers.showMessageDialog(getActivity(), R.string.network_error_title, R.string.network_error_message, null);
                                    }
                                }

                            });
                }
            };

            // Advanced authentication required for posting reply,
            // so show password input dialog as confirmation
            if (customerInfo.replyMessageConfirm && currentUser.isReplyConfirm()) {
                UIHelpers.showPasswordConfirmDialog(getActivity(), R.string.message_detail_confirm_title, R.string.message_detail_password_confirm_message, passwordInterface);
            } else {
                // Without both settings a plain confirmation drives the same interface with no
                // password.
                UIHelpers.showConfirmDialog(getActivity(), R.string.message_detail_confirm_title, R.string.message_detail_confirm_message, passwordInterface);
            }
        }

        else if (id == R.id.viewNonReplyButton) {
            Fragment f = new ViewNonReplyFragment();
            Bundle args = new Bundle();

            // Same hand-off as the result screen, passing only the message id.
            args.putInt("messageID", message.messageID);
            f.setArguments(args);

            pushFragment(f);
        }
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must finish before onMessageBound, which uses every one of these fields.
        replyLayout1 = view.findViewById(R.id.replyContainer1);
        replyLayout2 = view.findViewById(R.id.replyContainer2);
        replyLayout3 = view.findViewById(R.id.replyContainer3);
        replyLayout4 = view.findViewById(R.id.replyContainer4);
        replyLayout5 = view.findViewById(R.id.replyContainer5);

        expiryDateText = view.findViewById(R.id.expiryDate);
        viewResultButton = view.findViewById(R.id.viewResultButton);
        viewNonReplyButton = view.findViewById(R.id.viewNonReplyButton);

        sendReplyButton = view.findViewById(R.id.sendReplyButton);
        UIHelpers.setButtonStyle(sendReplyButton, getContext());
    }

    /**
     * Read reply answer data from the given reply field.
     *
     * @param replyField    The reply field to read
     * @param type          The type of reply
     * @param title         The title of the reply, only used in the toast shown when no option is selected
     * @return The answer text. If value is null, then it means invalid / incomplete data was provided,
     *         so there is no data reading result.
     */
    public String readReplyAnswer (LinearLayout replyField, String type, String title) {
        if (type.equals("multipleChoice") || type.equals("number")) {
            RadioGroup group = replyField.findViewById(R.id.replyRadioGroup);
            // With nothing checked the id is -1 (View.NO_ID), for which findViewById returns null,
            // so the else branch runs.
            RadioButton selectedButton = group.findViewById(group.getCheckedRadioButtonId());

            if (selectedButton != null) {
                // The answer is the button label, e.g. "3" in a number range, which is the text
                // fillReplyField matches later.
                return selectedButton.getText().toString();
            }

            else {
                UIHelpers.showToast(
                        getActivity(),
                        getActivity().getString(R.string.message_detail_select_options) + " " + title
                );

                return null;
            }
        }

        else if (type.equals("freeText")) {
            EditText input = replyField.findViewById(R.id.replyField);

            // Any non-empty text counts, including only spaces.
            if (input.getText().length() > 0) {
                return input.getText().toString();
            }

            else {
                input.setError(
                        getString(R.string.message_detail_required_field)
                );

                return null;
            }
        }

        // An unknown type also yields null, which stops sending just like invalid input.
        return null;
    }

    /**
     * Locks the form when any of three conditions holds. An expired, unanswered message that the
     * user may answer keeps a disabled grey button reading "expired"; a replied message, or one
     * the user may not answer, hides the button entirely. The status buttons are only ever shown
     * here, never hidden.
     */
    public void applyReplyState () {
        if (messageType.replyField && message.hasReplyFields()) {
            if (message.hasUserReplies()
                || message.isExpired()
                || !currentUser.canReplyMessage(message.messageTypeID)
                ) {
                if (message.hasReplyField1()) {
                    fillReplyField(replyLayout1,
                            message.replyType,
                            message.userReply);
                }

                if (message.hasReplyField2()) {
                    fillReplyField(replyLayout2,
                            message.reply2Type,
                            message.userReply2);
                }

                if (message.hasReplyField3()) {
                    fillReplyField(replyLayout3,
                            message.reply3Type,
                            message.userReply3);
                }

                if (message.hasReplyField4()) {
                    fillReplyField(replyLayout4,
                            message.reply4Type,
                            message.userReply4);
                }

                if (message.hasReplyField5()) {
                    fillReplyField(replyLayout5,
                            message.reply5Type,
                            message.userReply5);
                }

                // Removing the listener as well as disabling the button stops a second submission.
                sendReplyButton.setOnClickListener(null);
                sendReplyButton.setEnabled(false);

                if (message.isExpired()) {
                    sendReplyButton.setText(R.string.message_expired);
                    sendReplyButton.setBackgroundColor(0xFFE1E1E1);
                }

                if (message.hasUserReplies() || !currentUser.canReplyMessage(message.messageTypeID)) {
                    sendReplyButton.setVisibility(View.GONE);
                }
            }

            // Result and non-reply buttons appear for users allowed to view status, whether or not
            // the form is locked.
            if (currentUser.canViewStatus(message.messageTypeID)) {
                viewResultButton.setVisibility(View.VISIBLE);
                viewNonReplyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the title and builds one field by type. Multiple choice adds one radio button per
     * non-empty option, and options must not be null. Number adds each integer from start to end
     * inclusive, e.g. 1 and 5 give "1" to "5", while a start above end adds none. Free text hides
     * the radio part; other types hide nothing.
     */
    public void setupReplyField (LinearLayout replyFieldContainer, String title, String type,
                                 int replyNumberStart, int replyNumberEnd,
                                 String option1, String option2, String option3,
                                 String option4, String option5) {
        TextView replyTitle = replyFieldContainer.findViewById(R.id.replyTitle);
        replyTitle.setText(title);

        // Each call re-attaches the same listener, so the send button works whenever at least one
        // field is set up.
        sendReplyButton.setOnClickListener(this);

        if (type.equals("multipleChoice")) {
            UIHelpers.hideViewsByTag(replyFieldContainer, "reply_text");

            RadioGroup radioGroup = replyFieldContainer.findViewById(R.id.replyRadioGroup);
            // Clearing first keeps a repeated bind from duplicating options.
            radioGroup.removeAllViews();

            if (!option1.equals("")) {
                addRadioOption(radioGroup, option1);
            }

            if (!option2.equals("")) {
                addRadioOption(radioGroup, option2);
            }

            if (!option3.equals("")) {
                addRadioOption(radioGroup, option3);
            }

            if (!option4.equals("")) {
                addRadioOption(radioGroup, option4);
            }

            if (!option5.equals("")) {
                addRadioOption(radioGroup, option5);
            }
        }

        else if (type.equals("freeText")) {
            UIHelpers.hideViewsByTag(replyFieldContainer, "reply_radio");
        }

        else if (type.equals("number")) {
            UIHelpers.hideViewsByTag(replyFieldContainer, "reply_text");

            RadioGroup radioGroup = replyFieldContainer.findViewById(R.id.replyRadioGroup);
            radioGroup.removeAllViews();

            for (int i = replyNumberStart; i <= replyNumberEnd; i ++) {
                addRadioOption(radioGroup, Integer.toString(i));
            }
        }
    }

    @Override
    public void showPasswordInputDialog() {
        UIHelpers.MessageListTabInputPasswordInterface listener = new UIHelpers.MessageListTabInputPasswordInterface() {
            @Override
            public void run() {

            }

            @Override
            public void onResponse(JsonElement jsonResponse) {

            }

            @Override
            public void onClose(Dialog d) {
                // Closing the dialog dismisses it and replaces this screen with MainFragment; run
                // and onResponse do nothing here.
                d.dismiss();
                switchFragment(new MainFragment());
            }
        };

        UIHelpers.showMessageListTabPasswordInputDialog(getActivity(), listener);
    }

}
