package hk.ralteto.schoolinkdev.fragments.messages.flexible;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linearlistview.LinearListView;

import hk.ralteto.schoolinkdev.R$id;
import hk.ralteto.schoolinkdev.R$layout;
import hk.ralteto.schoolinkdev.R$string;
import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.adapters.QuestionAdapter;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.messages.BaseMessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.messages.MessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.messages.PaymentRecordsFragment;
import hk.ralteto.schoolinkdev.fragments.messages.ReplyStatisticsFragment;
import hk.ralteto.schoolinkdev.fragments.messages.ViewNonReplyFragment;
import hk.ralteto.schoolinkdev.fragments.messages.ViewResultFragment;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.managers.AppManager$15;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.models.message.MessageReplies;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Detail screen for flexible-reply messages. It loads the questions and any earlier replies,
 * checks and submits answers, and offers a one-tap reply for simple-reply messages without reply
 * fields. Non-flexible messages are handed over to MessageDetailFragment.
 */
public class FlexibleMessageDetailFragment extends BaseMessageDetailFragment implements QuestionAdapter.AttachImageListener {
    public LinearListView questionListView;
    public Button sendReplyButton;
    public Button viewNonReplyButton, viewResultButton;
    public Button viewReplyStatisticsButton, viewPaymentRecordsButton;
    public Button readButton;
    public TextView expiryDateText;
    public TextView readExpiryDateText;

    public QuestionAdapter questionAdapter;
    public SharedPreferences preferences;

    public ArrayList<MessageQuestions> questions;
    public ArrayList<MessageReplies> replies;
    /**
     * Holds answers stashed in onPause or by onGetImage. The replies callback applies them to the
     * freshly built adapter and then clears this field.
     */
    public HashMap<Integer, String> replyValues;
    /**
     * Restored state kept from onActivityCreated until the replies callback reads "replyValues"
     * from it, once.
     */
    public Bundle savedState = null;
    /**
     * Maps a question number to a local file path. Every entry is uploaded as an attachment when
     * the flexible reply is sent.
     */
    public HashMap<Integer, String> attachedFiles = new HashMap<>();
    public int pendingQuestionNumber;

    // Accessors used by the reply and loading callbacks.
    public static SchooLinkApplication getApplication2(FlexibleMessageDetailFragment fragment) {
        return fragment.application;
    }

    public static Messages getMessages(FlexibleMessageDetailFragment fragment) {
        return fragment.message;
    }

    public static Tracker getReplyResultErrorTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    public static Messages getMessageInfo(FlexibleMessageDetailFragment fragment) {
        return fragment.message;
    }

    public static Tracker getReplyFailureTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    public static Tracker getReplyResultFailureTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    public static Tracker getReplyResultSuccessTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    public static Tracker getReplyResultRejectedTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    public static Tracker getReplyErrorTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    public static Tracker getReplyStatusErrorTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    public static Tracker getReplySuccessTracker(FlexibleMessageDetailFragment fragment) {
        return fragment.tracker;
    }

    /**
     * These buttons are set up only for users who may view status, and only on completed messages;
     * otherwise they keep their layout visibility. A button that does not apply stays visible but
     * is disabled and greyed, with no click listener.
     */
    public void setupViewButtons() {
        if (this.currentUser.canViewStatus(this.message.messageTypeID) && this.message.isCompleted()) {
            viewReplyStatisticsButton.setVisibility(View.VISIBLE);
            viewPaymentRecordsButton.setVisibility(View.VISIBLE);
            viewNonReplyButton.setVisibility(View.VISIBLE);
            viewResultButton.setVisibility(View.VISIBLE);
            viewResultButton.setOnClickListener(this);
            viewNonReplyButton.setOnClickListener(this);

            if (this.message.hasQuestions) {
                if (this.message.enableViewReplies) {
                    viewReplyStatisticsButton.setOnClickListener(this);
                } else {
                    viewReplyStatisticsButton.setEnabled(false);
                    viewReplyStatisticsButton.setBackgroundColor(0xffefefef);
                }
            } else {
                // Without questions, the non-reply list still applies to simple-reply messages.
                if (!this.message.isSimpleReply) {
                    viewNonReplyButton.setEnabled(false);
                    viewNonReplyButton.setBackgroundColor(0xffefefef);
                }
                viewReplyStatisticsButton.setEnabled(false);
                viewReplyStatisticsButton.setBackgroundColor(0xffefefef);
            }

            if (this.message.isPayment) {
                viewPaymentRecordsButton.setOnClickListener(this);
            } else {
                viewPaymentRecordsButton.setEnabled(false);
                viewPaymentRecordsButton.setBackgroundColor(0xffefefef);
            }
        }
    }

    @Override
    public void onMessageBound() {
        if (this.message.isFlexibleReply) {
            this.loadBody();
            if (this.message.hasReplyFields()) {
                // The attempt counter starts at 0; the load callback retries by raising it.
                this.loadQuestions(0);
                this.setupViewButtons();
            } else {
                this.setupViewButtons();
                if (this.currentUser.canReplyMessage(this.message.messageTypeID) && this.message.isSimpleReply) {
                    if (this.message.expiryDate != null && !this.message.expiryDate.isEmpty()) {
                        readExpiryDateText.setVisibility(View.VISIBLE);
                        readExpiryDateText.setText(getString(R$string.message_expiry_date) + " " + this.message.getExpiryDate(getString(R$string.expiry_date_format)));
                    } else {
                        readExpiryDateText.setVisibility(View.GONE);
                    }
                    // Expiry matters only before a simple reply. Once a reply has been sent, the
                    // button shows the replied label instead.
                    if (!this.message.hasSimpleReplied() && this.message.isActualExpired()) {
                        readButton.setText(R$string.message_expired);
                        readButton.setBackgroundColor(0xffe1e1e1);
                        readButton.setVisibility(View.VISIBLE);
                        readButton.setEnabled(false);
                        readButton.setOnClickListener(null);
                    } else {
                        readButton.setEnabled(true);
                        readButton.setVisibility(View.VISIBLE);
                        readButton.setText(this.messageType.getSimpleReplyName());
                        if (!this.message.hasSimpleReplied())
                            readButton.setOnClickListener(this);
                        else {
                            readButton.setText(R$string.message_item_replied);
                            readButton.setAlpha(0.3f);
                            readButton.setOnClickListener(null);
                        }
                    }
                }
            }
        } else {
            // For a non-flexible message, this screen is replaced by the standard detail screen
            // with the same arguments.
            MessageDetailFragment f = new MessageDetailFragment();
            f.setArguments(this.getArguments());
            this.switchFragment(f);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept so that answers from a recreated screen can be restored once the questions and
        // replies arrive.
        this.savedState = savedInstanceState;
        preferences = PreferenceHelper.getSharedPreferences(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expiryDateText = (TextView) view.findViewById(R$id.expiryDate);
        readExpiryDateText = (TextView) view.findViewById(R$id.readExpiryDate);
        questionListView = (LinearListView) view.findViewById(R$id.questionListView);
        sendReplyButton = (Button) view.findViewById(R$id.sendReplyButton);
        viewNonReplyButton = (Button) view.findViewById(R$id.viewNonReplyButton);
        viewResultButton = (Button) view.findViewById(R$id.viewResultButton);
        viewReplyStatisticsButton = (Button) view.findViewById(R$id.viewReplyStatisticsButton);
        viewPaymentRecordsButton = (Button) view.findViewById(R$id.viewPaymentRecordsButton);
        readButton = (Button) view.findViewById(R$id.readButton);

        UIHelpers.setButtonStyle(sendReplyButton, getContext());
        UIHelpers.setButtonStyle(readButton, getContext());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R$id.viewResultButton) {
            Fragment f = new ViewResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            this.pushFragment(f);
        } else if (id == R$id.sendReplyButton) {
            HashMap<Integer, String> answers = this.questionAdapter.answers;
            // -- Check if all answers filled --
            for (MessageQuestions q : this.questions) {
                // Every question number needs an entry in answers, even an empty string.
                if (answers.get(q.questionNumber).isEmpty()) {
                    if (q.getQuestionType() == MessageQuestions.QuestionType.singleChoice || q.getQuestionType() == MessageQuestions.QuestionType.multipleChoice) {
                        UIHelpers.showToast(getActivity(), getActivity().getString(R$string.message_detail_select_options) + " \"" + q.questionTitle + "\"");
                    } else {
                        UIHelpers.showToast(getActivity(), getActivity().getString(R$string.message_detail_answer_question) + " \"" + q.questionTitle + "\"");
                    }
                    return;
                } else if (q.getQuestionType() == MessageQuestions.QuestionType.numberInput && !Objects.equals(answers.get(q.questionNumber), "NA")) {
                    try {
                        // The range is inclusive. With min 1 and max 10, both 1 and 10 pass and
                        // 10.5 is rejected.
                        double number = Double.parseDouble(answers.get(q.questionNumber));
                        if (number < q.minValue || number > q.maxValue) {
                            UIHelpers.showToast(getActivity(), q.questionTitle + ": " + String.format(getActivity().getString(R$string.message_detail_number_input_validation), q.minValue, q.maxValue));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        // An unparsable number cancels the send without a toast.
                        e.printStackTrace();
                        return;
                    }
                }
            }
            JsonArray replyArray = new JsonArray();
            // One entry per answer. The question number is the index into
            // questionAdapter.questionIds that gives the server question ID.
            for (Map.Entry<Integer, String> entry : answers.entrySet()) {
                JsonObject object = new JsonObject();
                object.addProperty("questionID", questionAdapter.questionIds.get(entry.getKey().intValue()).intValue());
                object.addProperty("replyValue", entry.getValue());
                replyArray.add(object);
            }

            boolean isPayment = false;

            // Payment detection runs only for users allowed to pay. For anyone else the reply
            // always goes to the plain reply endpoint.
            if (AppUser.findUser(this.message.userID).canMakePayment()) {
                L1:
                for (Map.Entry<Integer, String> entry : answers.entrySet()) {
                    // Question number N is read from adapter position N - 1, so numbers are
                    // expected to start at 1 in list order.
                    MessageQuestions question = (MessageQuestions) this.questionAdapter.getItem(entry.getKey() - 1);
                    String reply = entry.getValue();
                    if (reply == null)
                        continue;
                    if (question.getQuestionType().equals(MessageQuestions.QuestionType.multipleChoice)) {
                        // Multiple-choice answers hold several choices joined by "--;;--". For
                        // example, "A--;;--B" is checked as "A" and then "B".
                        String choices[] = reply.split("--;;--");
                        for (String choice : choices) {
                            if (question.hasPaymentItem(choice)) {
                                isPayment = true;
                                // One payment item is enough; the labelled break leaves both
                                // loops.
                                break L1;
                            }
                        }
                    } else if (question.hasPaymentItem(reply)) {
                        isPayment = true;
                        break;
                    }
                }
            }

            // Runs when the confirm dialog is accepted, and posts the reply.
            FlexibleMessageDetailFragment$5 runnable = new FlexibleMessageDetailFragment$5(this, replyArray, isPayment);

            // The confirm dialog gets the same serialized replies that will be posted, along with
            // the status ID and the questions.
            Bundle bundle = new Bundle();
            bundle.putString("replyArray", replyArray.toString());
            bundle.putInt("statusID", this.message.statusID);
            bundle.putSerializable("questions", questions);
            ReplyConfirmDialogFragment confirmDialogFragment = new ReplyConfirmDialogFragment();
            confirmDialogFragment.setArguments(bundle);
            confirmDialogFragment.confirmCallback = runnable;
            confirmDialogFragment.show(getFragmentManager(), "ReplyConfirmDialogFragment");

        } else if (id == R$id.viewNonReplyButton) {
            Fragment f = new ViewNonReplyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            pushFragment(f);
        } else if (id == R$id.viewReplyStatisticsButton) {
            Fragment f = new ReplyStatisticsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            this.pushFragment(f);
        } else if (id == R$id.viewPaymentRecordsButton) {
            Fragment f = new PaymentRecordsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            pushFragment(f);
        } else if (id == R$id.readButton) {
            FlexibleMessageDetailFragment$6 runnable = new FlexibleMessageDetailFragment$6(this);
            // When confirmation is required and password validation is on with a stored password,
            // a plain confirm is enough, because the submit sends the stored value. In every other
            // required case the user types a password. When confirmation is not required, a plain
            // confirm is shown.
            if (this.customerInfo.replyMessageConfirm && this.currentUser.isReplyConfirm()) {
                String storedPassword = preferences.getString("messagePassword", "");
                if (this.messageType.enablePasswordValidation && !storedPassword.equals("")) {
                    UIHelpers.showConfirmDialog(getActivity(), R$string.message_detail_confirm_title, R$string.message_detail_confirm_message, runnable);
                } else
                    UIHelpers.showPasswordConfirmDialog(getActivity(), R$string.message_detail_confirm_title, R$string.message_detail_password_confirm_message, runnable);
            } else {
                UIHelpers.showConfirmDialog(getActivity(), R$string.message_detail_confirm_title, R$string.message_detail_confirm_message, runnable);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Answers survive recreation under "replyValues", which the replies callback reads back.
        if (this.questionAdapter != null) {
            outState.putSerializable("replyValues", questionAdapter.answers);
        }
        if (this.message != null) {
            outState.putInt("messageTypeID", this.message.messageTypeID);
        }
    }

    @Nullable
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R$layout.fragment_flexible_detail, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (questionAdapter != null) {
            // Stashed so the adapter rebuilt after the next load starts with the same answers.
            replyValues = questionAdapter.answers;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * times counts the failed attempts so far. It is passed to the callback, which retries while
     * it is below 5.
     */
    public void loadQuestions(int times) {
        SchooLinkApplication application = this.application;
        // Without network no request is made, and the user can retry or leave.
        if (application != null && application.isNetworkAvailable()) {
            showProgress(false);
            int messageID = this.message.messageID;
            int userID = this.message.userID;
            FlexibleMessageDetailFragment$1 callback = new FlexibleMessageDetailFragment$1(this, times);
            // Fetches the questions for this message, sorted by questionNumber ascending. The
            // callback then requests the replies.
            RestClient.get("/rest/messageQuestions?filter=[{\"property\":\"messageID\",\"value\":" + messageID + ",\"operator\": \"=\"}]&sort=[{\"property\":\"questionNumber\", \"direction\": \"ASC\"}]&userID=" + userID, new AppManager$15(callback));
        } else {
            showRetryDialog();
        }
    }

    /**
     * Retry starts a fresh series from attempt 0; cancel pops this screen.
     */
    public void showRetryDialog() {
        UIHelpers.showConfirmDialog(this.getActivity(), R$string.network_retry_title, R$string.network_retry_message,
                new Runnable() {
                    @Override
                    public void run() {
                        loadQuestions(0);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        popFragment();
                    }
                }
        );
    }

    @Override
    public void showPasswordInputDialog() {
        // Only cancel has an effect: it dismisses the dialog and switches to the main screen.
        UIHelpers.MessageListTabInputPasswordInterface messageListTabInputPasswordInterface = new UIHelpers.MessageListTabInputPasswordInterface() {
            @Override
            public void run() {}
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                FlexibleMessageDetailFragment.this.switchFragment(new MainFragment());
            }
            @Override
            public void onPasswordVerified(JsonElement jsonElement) {}
        };
        UIHelpers.showMessageListTabPasswordInputDialog(this.getActivity(), messageListTabInputPasswordInterface);
    }

    @Override
    public void onGetImage(String filePath) {
        // Writes into the adapter's own answer map and sets it back, so the list shows the new
        // value.
        replyValues = questionAdapter.answers;
        replyValues.put(pendingQuestionNumber, filePath);
        // Both maps are keyed by pendingQuestionNumber, so it must name the right question before
        // the image arrives.
        attachedFiles.put(pendingQuestionNumber, getFilePath());
        questionAdapter.setAnswers(replyValues);
        questionAdapter.notifyDataSetChanged();
    }
}
