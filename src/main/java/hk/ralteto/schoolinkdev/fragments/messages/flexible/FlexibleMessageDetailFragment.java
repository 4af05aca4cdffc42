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

import hk.ralteto.schoolinkdev.R;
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
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.models.message.MessageReplies;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import java.util.concurrent.TimeUnit;
import android.widget.EditText;
import com.google.android.gms.analytics.HitBuilders;
import hk.ralteto.schoolinkdev.fragments.messages.payment.MessagePaymentWebFragment;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import android.view.inputmethod.InputMethodManager;
import java.util.WeakHashMap;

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
                        readExpiryDateText.setText(getString(R.string.message_expiry_date) + " " + this.message.getExpiryDate(getString(R.string.expiry_date_format)));
                    } else {
                        readExpiryDateText.setVisibility(View.GONE);
                    }
                    // Expiry matters only before a simple reply. Once a reply has been sent, the
                    // button shows the replied label instead.
                    if (!this.message.hasSimpleReplied() && this.message.isActualExpired()) {
                        readButton.setText(R.string.message_expired);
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
                            readButton.setText(R.string.message_item_replied);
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
        expiryDateText = (TextView) view.findViewById(R.id.expiryDate);
        readExpiryDateText = (TextView) view.findViewById(R.id.readExpiryDate);
        questionListView = (LinearListView) view.findViewById(R.id.questionListView);
        sendReplyButton = (Button) view.findViewById(R.id.sendReplyButton);
        viewNonReplyButton = (Button) view.findViewById(R.id.viewNonReplyButton);
        viewResultButton = (Button) view.findViewById(R.id.viewResultButton);
        viewReplyStatisticsButton = (Button) view.findViewById(R.id.viewReplyStatisticsButton);
        viewPaymentRecordsButton = (Button) view.findViewById(R.id.viewPaymentRecordsButton);
        readButton = (Button) view.findViewById(R.id.readButton);

        UIHelpers.setButtonStyle(sendReplyButton, getContext());
        UIHelpers.setButtonStyle(readButton, getContext());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.viewResultButton) {
            Fragment f = new ViewResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            this.pushFragment(f);
        } else if (id == R.id.sendReplyButton) {
            HashMap<Integer, String> answers = this.questionAdapter.answers;
            // -- Check if all answers filled --
            for (MessageQuestions q : this.questions) {
                // Every question number needs an entry in answers, even an empty string.
                if (answers.get(q.questionNumber).isEmpty()) {
                    if (q.getQuestionType() == MessageQuestions.QuestionType.singleChoice || q.getQuestionType() == MessageQuestions.QuestionType.multipleChoice) {
                        UIHelpers.showToast(getActivity(), getActivity().getString(R.string.message_detail_select_options) + " \"" + q.questionTitle + "\"");
                    } else {
                        UIHelpers.showToast(getActivity(), getActivity().getString(R.string.message_detail_answer_question) + " \"" + q.questionTitle + "\"");
                    }
                    return;
                } else if (q.getQuestionType() == MessageQuestions.QuestionType.numberInput && !Objects.equals(answers.get(q.questionNumber), "NA")) {
                    try {
                        // The range is inclusive. With min 1 and max 10, both 1 and 10 pass and
                        // 10.5 is rejected.
                        double number = Double.parseDouble(answers.get(q.questionNumber));
                        if (number < q.minValue || number > q.maxValue) {
                            UIHelpers.showToast(getActivity(), q.questionTitle + ": " + String.format(getActivity().getString(R.string.message_detail_number_input_validation), q.minValue, q.maxValue));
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

        } else if (id == R.id.viewNonReplyButton) {
            Fragment f = new ViewNonReplyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            pushFragment(f);
        } else if (id == R.id.viewReplyStatisticsButton) {
            Fragment f = new ReplyStatisticsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            this.pushFragment(f);
        } else if (id == R.id.viewPaymentRecordsButton) {
            Fragment f = new PaymentRecordsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("messageID", this.message.messageID);
            f.setArguments(bundle);
            pushFragment(f);
        } else if (id == R.id.readButton) {
            FlexibleMessageDetailFragment$6 runnable = new FlexibleMessageDetailFragment$6(this);
            // When confirmation is required and password validation is on with a stored password,
            // a plain confirm is enough, because the submit sends the stored value. In every other
            // required case the user types a password. When confirmation is not required, a plain
            // confirm is shown.
            if (this.customerInfo.replyMessageConfirm && this.currentUser.isReplyConfirm()) {
                String storedPassword = preferences.getString("messagePassword", "");
                if (this.messageType.enablePasswordValidation && !storedPassword.equals("")) {
                    UIHelpers.showConfirmDialog(getActivity(), R.string.message_detail_confirm_title, R.string.message_detail_confirm_message, runnable);
                } else
                    UIHelpers.showPasswordConfirmDialog(getActivity(), R.string.message_detail_confirm_title, R.string.message_detail_password_confirm_message, runnable);
            } else {
                UIHelpers.showConfirmDialog(getActivity(), R.string.message_detail_confirm_title, R.string.message_detail_confirm_message, runnable);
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
        return inflater.inflate(R.layout.fragment_flexible_detail, null);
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
            RestClient.get("/rest/messageQuestions?filter=[{\"property\":\"messageID\",\"value\":" + messageID + ",\"operator\": \"=\"}]&sort=[{\"property\":\"questionNumber\", \"direction\": \"ASC\"}]&userID=" + userID, new AppManager.GetJsonTask(callback));
        } else {
            showRetryDialog();
        }
    }

    /**
     * Retry starts a fresh series from attempt 0; cancel pops this screen.
     */
    public void showRetryDialog() {
        UIHelpers.showConfirmDialog(this.getActivity(), R.string.network_retry_title, R.string.network_retry_message,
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

    /**
     * Handles the question-list response. On success it goes on to request the replies.
     */
    public static class FlexibleMessageDetailFragment$1 implements AppManager.GetJsonCallback {
        public final int val$attempt;
        public final FlexibleMessageDetailFragment val$fragment;

        public FlexibleMessageDetailFragment$1(FlexibleMessageDetailFragment flexibleMessageDetailFragment, int attempt) {
            this.val$fragment = flexibleMessageDetailFragment;
            this.val$attempt = attempt;
        }

        @Override
        public void onError(Exception error) {
            error.printStackTrace();
            // Retries after 500 ms while attempt is below 5. Attempts 0 to 4 retry, so at most six
            // requests are made before the retry dialog.
            if (this.val$attempt < 5) {
                FlexibleMessageDetailFragment.getApplication2(this.val$fragment).scheduler.schedule(new FlexibleMessageDetailFragment$1$1(this), 500L, TimeUnit.MILLISECONDS);
            } else {
                this.val$fragment.hideProgress();
                this.val$fragment.showRetryDialog();
            }
        }

        @Override
        public void onSuccess(JsonElement result) {
            // A result that is not a JSON array gets no automatic retry.
            if (result == null || !(result instanceof JsonArray)) {
                this.val$fragment.hideProgress();
                this.val$fragment.showRetryDialog();
                return;
            }
            // The list is replaced rather than appended to, so a reload does not duplicate questions.
            this.val$fragment.questions = new ArrayList<>();
            JsonArray questionResults = result.getAsJsonArray();
            for (int i = 0; i < questionResults.size(); i++) {
                MessageQuestions question = APIHttpClient.parseObject(questionResults.get(i).getAsJsonObject(), MessageQuestions.class);
                this.val$fragment.questions.add(question);
            }
            RestClient.get("/rest/messageReplies?filter=[{\"property\":\"statusID\",\"value\":" + this.val$fragment.message.statusID + ",\"operator\": \"=\"}]&sort=[{\"property\":\"questionID\", \"direction\": \"ASC\"}]", new AppManager.GetJsonTask(new FlexibleMessageDetailFragment$4(this.val$fragment)));
        }
    }

    /**
     * Reruns the question load with the attempt count raised by one.
     */
    public static class FlexibleMessageDetailFragment$1$1 implements Runnable {
        public final FlexibleMessageDetailFragment$1 outer;

        public FlexibleMessageDetailFragment$1$1(FlexibleMessageDetailFragment$1 callback) {
            this.outer = callback;
        }

        @Override
        public void run() {
            this.outer.val$fragment.loadQuestions(this.outer.val$attempt + 1);
        }
    }

    /**
     * Handles the replies response and builds the question list on the UI thread.
     */
    public static class FlexibleMessageDetailFragment$4 implements AppManager.GetJsonCallback {
        public final FlexibleMessageDetailFragment val$fragment;

        public FlexibleMessageDetailFragment$4(FlexibleMessageDetailFragment flexibleMessageDetailFragment) {
            this.val$fragment = flexibleMessageDetailFragment;
        }

        @Override
        public void onError(Exception error) {
            // On failure only the progress is hidden; no adapter is built.
            error.printStackTrace();
            this.val$fragment.hideProgress();
        }

        @Override
        public void onSuccess(JsonElement result) {
            // A missing or non-array result leaves the list empty, so the questions still show, just
            // without earlier replies.
            this.val$fragment.replies = new ArrayList<>();
            if (result != null && (result instanceof JsonArray)) {
                JsonArray messageRepliesResult = result.getAsJsonArray();
                for (int i = 0; i < messageRepliesResult.size(); i++) {
                    MessageReplies reply = APIHttpClient.parseObject(messageRepliesResult.get(i).getAsJsonObject(), MessageReplies.class);
                    this.val$fragment.replies.add(reply);
                }
            }
            // View changes have to run on the main thread.
            this.val$fragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIHelpers.showViewsByTag(FlexibleMessageDetailFragment$4.this.val$fragment.container, "reply");
                    if (FlexibleMessageDetailFragment$4.this.val$fragment.message.expiryDate != null && !FlexibleMessageDetailFragment$4.this.val$fragment.message.expiryDate.isEmpty()) {
                        FlexibleMessageDetailFragment$4.this.val$fragment.expiryDateText.setText(FlexibleMessageDetailFragment$4.this.val$fragment.getString(R.string.message_expiry_date) + " " + FlexibleMessageDetailFragment$4.this.val$fragment.message.getExpiryDate(FlexibleMessageDetailFragment$4.this.val$fragment.getString(R.string.expiry_date_format)));
                    } else {
                        FlexibleMessageDetailFragment$4.this.val$fragment.expiryDateText.setVisibility(8);
                    }
                    if (FlexibleMessageDetailFragment$4.this.val$fragment.currentUser.canReplyMessage(FlexibleMessageDetailFragment$4.this.val$fragment.message.messageTypeID)) {
                        // True when the form may still be submitted. That means either no reply yet
                        // and not expired, or replied, editable and not expired.
                        boolean replied;
                        if (FlexibleMessageDetailFragment$4.this.val$fragment.message.hasUserReplies()) {
                            if (FlexibleMessageDetailFragment$4.this.val$fragment.message.isEditable() && !FlexibleMessageDetailFragment$4.this.val$fragment.message.isActualExpired()) {
                                replied = true;
                            } else {
                                replied = false;
                            }
                        } else if (FlexibleMessageDetailFragment$4.this.val$fragment.message.isActualExpired()) {
                            replied = false;
                        } else {
                            replied = true;
                        }
                        // The default is read-only: the list is disabled and the send button is
                        // visible but disabled, with no listener. The cases below relax this.
                        FlexibleMessageDetailFragment$4.this.val$fragment.questionListView.setEnabled(false);
                        FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setVisibility(0);
                        FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setEnabled(false);
                        FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setOnClickListener(null);
                        if (replied) {
                            FlexibleMessageDetailFragment$4.this.val$fragment.questionListView.setEnabled(true);
                            // Only completed messages accept a submit; for any other message the
                            // button is hidden.
                            if (FlexibleMessageDetailFragment$4.this.val$fragment.message.isCompleted()) {
                                FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setEnabled(true);
                                FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setOnClickListener(FlexibleMessageDetailFragment$4.this.val$fragment);
                            } else {
                                FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setVisibility(8);
                            }
                        } else if (FlexibleMessageDetailFragment$4.this.val$fragment.message.hasUserReplies()) {
                            FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setText(R.string.message_item_replied);
                            FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setAlpha(0.3f);
                        } else {
                            FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setText(R.string.message_expired);
                            FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setBackgroundColor(-1973791);
                        }
                    } else {
                        FlexibleMessageDetailFragment$4.this.val$fragment.questionListView.setEnabled(false);
                    }
                    FlexibleMessageDetailFragment$4.this.val$fragment.questionAdapter = new QuestionAdapter(FlexibleMessageDetailFragment$4.this.val$fragment.getActivity(), FlexibleMessageDetailFragment$4.this.val$fragment.questionListView, FlexibleMessageDetailFragment$4.this.val$fragment.questions, FlexibleMessageDetailFragment$4.this.val$fragment.replies, AppUser.findUser(FlexibleMessageDetailFragment$4.this.val$fragment.message.userID).canMakePayment());
                    FlexibleMessageDetailFragment$4.this.val$fragment.questionAdapter.attachImageListener = FlexibleMessageDetailFragment$4.this.val$fragment;
                    // Saved state is applied first and then cleared, so it is used only once.
                    if (FlexibleMessageDetailFragment$4.this.val$fragment.savedState != null && FlexibleMessageDetailFragment$4.this.val$fragment.savedState.containsKey("replyValues")) {
                        FlexibleMessageDetailFragment$4.this.val$fragment.questionAdapter.setAnswers((HashMap) FlexibleMessageDetailFragment$4.this.val$fragment.savedState.getSerializable("replyValues"));
                        FlexibleMessageDetailFragment$4.this.val$fragment.savedState = null;
                    }
                    // Answers stashed in onPause or onGetImage override the saved state, and are also
                    // cleared after use.
                    if (FlexibleMessageDetailFragment$4.this.val$fragment.replyValues != null) {
                        FlexibleMessageDetailFragment$4.this.val$fragment.questionAdapter.setAnswers(FlexibleMessageDetailFragment$4.this.val$fragment.replyValues);
                        FlexibleMessageDetailFragment$4.this.val$fragment.replyValues = null;
                    }
                    // The adapter is attached only after its answers are set.
                    FlexibleMessageDetailFragment$4.this.val$fragment.questionListView.setAdapter(FlexibleMessageDetailFragment$4.this.val$fragment.questionAdapter);
                    FlexibleMessageDetailFragment$4.this.val$fragment.hideProgress();
                }
            });
        }
    }

    /**
     * Posts the flexible reply with its answers and attachments. run() is the path without a typed
     * password.
     */
    public static class FlexibleMessageDetailFragment$5 implements UIHelpers.ConfirmPasswordInterface {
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
                        int titleID = R.string.network_error_title;
                        int messageID = R.string.network_error_message;
                        if (statusCode == 403) {
                            titleID = R.string.message_reply_error_title;
                            messageID = R.string.message_reply_error_message;
                        } else if (statusCode == 400) {
                            titleID = R.string.message_reply_missing_answer_title;
                            messageID = R.string.message_reply_missing_answer_message;
                        }
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), titleID, messageID, null);
                        e.printStackTrace();
                    }

                    Tracker mTracker = FlexibleMessageDetailFragment.getReplyErrorTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                    mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "Reply").setValue(0L).build());
                }

                @Override
                public void onGetData(int httpStatusCode, Object data) {
                    JsonObject responseObject = (JsonObject) data;
                    FlexibleMessageDetailFragment$5.this.val$fragment.runOnUiThread(new FlexibleMessageDetailFragment$5$1$2(FlexibleMessageDetailFragment$5.this));
                    Tracker mTracker;
                    // A non-200 status counts as a network error. A 200 whose success check fails
                    // counts as a rejected reply.
                    if (httpStatusCode != 200) {
                        mTracker = FlexibleMessageDetailFragment.getReplyStatusErrorTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                        mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), R.string.network_error_title, R.string.network_error_message, null);
                    } else if (responseObject.get("success").getAsBoolean()) {
                        mTracker = FlexibleMessageDetailFragment.getReplySuccessTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                        mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(1L).build());
                        // A payment reply continues to the payment web screen instead of showing a
                        // dialog.
                        if (FlexibleMessageDetailFragment$5.this.val$isPayment) {
                            MessagePaymentWebFragment f = MessagePaymentWebFragment.newInstance(FlexibleMessageDetailFragment$5.this.val$fragment.message);
                            FlexibleMessageDetailFragment$5.this.val$fragment.pushFragment(f);
                        } else {
                            // The success text depends on modifyBeforeDeadline. Closing the dialog
                            // reloads the message.
                            UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), R.string.message_reply_success_title, FlexibleMessageDetailFragment$5.this.val$fragment.message.modifyBeforeDeadline ? R.string.message_reply_success_message2 : R.string.message_reply_success_message, new FlexibleMessageDetailFragment$5$1$3(FlexibleMessageDetailFragment$5.this));
                        }
                    } else {
                        mTracker = FlexibleMessageDetailFragment.getReplyResultErrorTracker(FlexibleMessageDetailFragment$5.this.val$fragment);
                        mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$5.this.val$fragment.getActivity(), R.string.message_reply_error_title, R.string.message_reply_error_message, null);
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

    public static class FlexibleMessageDetailFragment$5$1$3 implements Runnable {
        public final FlexibleMessageDetailFragment$5 callback;

        public FlexibleMessageDetailFragment$5$1$3(FlexibleMessageDetailFragment$5 callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Reloads the message once the reply-success dialog calls back.
            this.callback.val$fragment.loadMessage();
        }
    }

    /**
     * Posts the one-tap reply for simple-reply messages. Unlike the flexible reply, it sends no
     * answers or attachments and has no payment path.
     */
    public static class FlexibleMessageDetailFragment$6 implements UIHelpers.ConfirmPasswordInterface {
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
                        int titleID = R.string.network_error_title;
                        int messageID = R.string.network_error_message;
                        if (statusCode == 403) {
                            titleID = R.string.message_reply_error_title;
                            messageID = R.string.message_reply_error_message;
                        } else if (statusCode == 400) {
                            titleID = R.string.message_reply_missing_answer_title;
                            messageID = R.string.message_reply_missing_answer_message;
                        }
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), titleID, messageID, null);
                        e.printStackTrace();
                    }
                    Tracker mTracker = FlexibleMessageDetailFragment.getReplyFailureTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                    mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "Reply").setValue(0L).build());
                }

                @Override
                public void onGetData(int httpStatusCode, Object data) {
                    JsonObject response = (JsonObject) data;
                    FlexibleMessageDetailFragment$6.this.val$fragment.runOnUiThread(new FlexibleMessageDetailFragment$6$1$2(FlexibleMessageDetailFragment$6.this));
                    Tracker mTracker;
                    // A non-200 status is a network error; a 200 that fails the success check is a
                    // rejection.
                    if (httpStatusCode != 200) {
                        mTracker = FlexibleMessageDetailFragment.getReplyResultFailureTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                        mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), R.string.network_error_title, R.string.network_error_message, null);
                    } else if (response.get("success").getAsBoolean()) {
                        mTracker = FlexibleMessageDetailFragment.getReplyResultSuccessTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                        mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(1L).build());
                        // Always the standard success text. Closing the dialog reloads the message.
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), R.string.message_reply_success_title, R.string.message_reply_success_message, new FlexibleMessageDetailFragment$6$1$3(FlexibleMessageDetailFragment$6.this));
                    } else {
                        mTracker = FlexibleMessageDetailFragment.getReplyResultRejectedTracker(FlexibleMessageDetailFragment$6.this.val$fragment);
                        mTracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(FlexibleMessageDetailFragment$6.this.val$fragment.getActivity(), R.string.message_reply_error_title, R.string.message_reply_error_message, null);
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

    public static class FlexibleMessageDetailFragment$6$1$3 implements Runnable {
        public final FlexibleMessageDetailFragment$6 callback;

        public FlexibleMessageDetailFragment$6$1$3(FlexibleMessageDetailFragment$6 callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Reloads the message once the reply-success dialog calls back.
            this.callback.val$fragment.loadMessage();
        }
    }

    /** Hides the progress once the reply's answer has come. */
    public static class FlexibleMessageDetailFragment$5$1$2 implements Runnable {
        public final FlexibleMessageDetailFragment$5 callback;

        public FlexibleMessageDetailFragment$5$1$2(FlexibleMessageDetailFragment$5 callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            this.callback.val$fragment.hideProgress();
        }
    }

    /** Hides the progress once the one-tap reply's answer has come. */
    public static class FlexibleMessageDetailFragment$6$1$2 implements Runnable {
        public final FlexibleMessageDetailFragment$6 callback;

        public FlexibleMessageDetailFragment$6$1$2(FlexibleMessageDetailFragment$6 callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            this.callback.val$fragment.hideProgress();
        }
    }
}
