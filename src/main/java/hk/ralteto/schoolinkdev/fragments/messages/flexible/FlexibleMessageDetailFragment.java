/*
 * Shows a message detail screen for flexible-reply messages and lets the user answer and submit
 * them. When a message is bound, the fragment either hands the message to MessageDetailFragment,
 * sets up a one-tap read button, or fetches the message's questions and then the user's earlier
 * replies. The fetch retries on error and ends on the UI thread, where it builds a QuestionAdapter
 * and decides whether the send button is usable. Sending checks the answers and turns them into a
 * JSON array. It then opens a confirm dialog whose callback posts the reply as a multipart form,
 * with any attached images. Answers survive a pause or a saved state through replyValues and
 * savedState, which the adapter build applies once and then clears.
 */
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linearlistview.LinearListView;

import hk.ralteto.schoolinkdev.R;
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
import java.util.WeakHashMap;

public class FlexibleMessageDetailFragment extends BaseMessageDetailFragment implements QuestionAdapter.AttachImageListener {
    public LinearListView questionListView;
    public Button sendReplyButton;
    public Button viewNonReplyButton, viewResultButton;
    public Button viewReplyStatisticsButton, viewPaymentRecordsButton;
    public Button readButton;
    public TextView expiryDateText;
    public TextView readExpiryDateText;

    public QuestionAdapter questionAdapter;
    /**
     * Read in onActivityCreated; the read-button click and both submit callbacks read the
     * "messagePassword" entry from it, so they rely on onActivityCreated having run first.
     */
    public SharedPreferences preferences;

    /**
     * Questions from the last successful questions request, in ascending questionNumber order;
     * each successful load replaces the list with a new one.
     */
    public ArrayList<MessageQuestions> questions;
    /**
     * Earlier replies for this message's statusID; set to a new list, possibly empty, on each
     * replies response and passed to the adapter.
     */
    public ArrayList<MessageReplies> replies;
    /**
     * Answers held while the adapter is rebuilt; onPause and onGetImage point it at the adapter's
     * own answers map, and the adapter build applies it and sets it back to null.
     */
    public HashMap<Integer, String> replyValues;
    /**
     * Saved instance state kept from onActivityCreated so the adapter build can restore
     * "replyValues"; it is cleared after its first use.
     */
    public Bundle savedState = null;
    /**
     * Question number mapped to a local file path; each entry is uploaded as a PNG part when a
     * flexible reply is sent.
     */
    public HashMap<Integer, String> attachedFiles = new HashMap<>();
    /**
     * Question number that onGetImage files the incoming image under, so it must hold the right
     * question before the image arrives.
     */
    public int pendingQuestionNumber;

    /**
     * Staff-style buttons appear only when the user can view status for this message type and the
     * message is completed; otherwise all four keep their layout state. Buttons that don't apply
     * stay visible but are disabled and greyed with 0xffefefef.
     */
    public void setupViewButtons() {
        if (this.currentUser.canViewStatus(this.message.messageTypeID) && this.message.isCompleted()) {
            viewReplyStatisticsButton.setVisibility(View.VISIBLE);
            viewPaymentRecordsButton.setVisibility(View.VISIBLE);
            viewNonReplyButton.setVisibility(View.VISIBLE);
            viewResultButton.setVisibility(View.VISIBLE);
            viewResultButton.setOnClickListener(this);
            viewNonReplyButton.setOnClickListener(this);

            // Reply statistics need both questions and enableViewReplies; with questions but
            // without enableViewReplies, the button is disabled.
            if (this.message.hasQuestions) {
                if (this.message.enableViewReplies) {
                    viewReplyStatisticsButton.setOnClickListener(this);
                } else {
                    viewReplyStatisticsButton.setEnabled(false);
                    viewReplyStatisticsButton.setBackgroundColor(0xffefefef);
                }
            } else {
                // A message with no questions still allows the non-reply list when it is a simple
                // reply; the listener set above has no effect once the button is disabled.
                if (!this.message.isSimpleReply) {
                    viewNonReplyButton.setEnabled(false);
                    viewNonReplyButton.setBackgroundColor(0xffefefef);
                }
                viewReplyStatisticsButton.setEnabled(false);
                viewReplyStatisticsButton.setBackgroundColor(0xffefefef);
            }

            // Payment records are reachable only for payment messages.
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
        // Non-flexible messages are handed to MessageDetailFragment with the same arguments
        // instead of being shown here.
        if (this.message.isFlexibleReply) {
            this.loadBody();
            // Messages with reply fields take the question path; the view buttons are set up right
            // after the request starts, not after it returns.
            if (this.message.hasReplyFields()) {
                this.loadQuestions(0);
                this.setupViewButtons();
            } else {
                this.setupViewButtons();
                // The read button is shown only for simple replies the user is allowed to reply
                // to; otherwise it keeps its layout state.
                if (this.currentUser.canReplyMessage(this.message.messageTypeID) && this.message.isSimpleReply) {
                    if (this.message.expiryDate != null && !this.message.expiryDate.isEmpty()) {
                        readExpiryDateText.setVisibility(View.VISIBLE);
                        readExpiryDateText.setText(getString(R.string.message_expiry_date) + " " + this.message.getExpiryDate(getString(R.string.expiry_date_format)));
                    } else {
                        readExpiryDateText.setVisibility(View.GONE);
                    }
                    // An expired message the user never replied to gets a disabled "expired"
                    // button. A replied message is never shown as expired here, even after its
                    // expiry.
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
                        // The simple-reply name set just above remains only while the user hasn't
                        // replied; after a reply it is replaced by the "replied" text, faded to
                        // 0.3 alpha, with no listener.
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
            MessageDetailFragment f = new MessageDetailFragment();
            f.setArguments(this.getArguments());
            this.switchFragment(f);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept so the adapter build, which runs later in RepliesCallback, can restore answers
        // saved before recreation.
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
            // Adapter answers are keyed by question number. The loop below stops at the first
            // problem, shows one toast for it and sends nothing.
            HashMap<Integer, String> answers = this.questionAdapter.answers;
            // -- Check if all answers filled --
            for (MessageQuestions q : this.questions) {
                // An empty answer is reported as "select options" for single and multiple choice,
                // and as "answer the question" for every other type.
                if (answers.get(q.questionNumber).isEmpty()) {
                    if (q.getQuestionType() == MessageQuestions.QuestionType.singleChoice || q.getQuestionType() == MessageQuestions.QuestionType.multipleChoice) {
                        UIHelpers.showToast(getActivity(), getActivity().getString(R.string.message_detail_select_options) + " \"" + q.questionTitle + "\"");
                    } else {
                        UIHelpers.showToast(getActivity(), getActivity().getString(R.string.message_detail_answer_question) + " \"" + q.questionTitle + "\"");
                    }
                    return;
                } else if (q.getQuestionType() == MessageQuestions.QuestionType.numberInput && !Objects.equals(answers.get(q.questionNumber), "NA")) {
                    try {
                        double number = Double.parseDouble(answers.get(q.questionNumber));
                        // Bounds are inclusive: with minValue 1 and maxValue 10, "10" passes and
                        // "12" shows the range toast built from both limits.
                        if (number < q.minValue || number > q.maxValue) {
                            UIHelpers.showToast(getActivity(), q.questionTitle + ": " + String.format(getActivity().getString(R.string.message_detail_number_input_validation), q.minValue, q.maxValue));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            // One object per answer, in the map's iteration order; questionIds turns each question
            // number into the server's questionID.
            JsonArray replyArray = new JsonArray();
            for (Map.Entry<Integer, String> entry : answers.entrySet()) {
                JsonObject object = new JsonObject();
                object.addProperty("questionID", questionAdapter.questionIds.get(entry.getKey()));
                object.addProperty("replyValue", entry.getValue());
                replyArray.add(object);
            }

            boolean isPayment = false;

            // Payment is looked for only when the message's user can make payments; otherwise
            // isPayment stays false and the plain reply endpoint is used.
            if (AppUser.findUser(this.message.userID).canMakePayment()) {
                L1:
                for (Map.Entry<Integer, String> entry : answers.entrySet()) {
                    // Looks up the question at position number minus one, so this relies on
                    // question numbers starting at 1 and matching adapter order.
                    MessageQuestions question = (MessageQuestions) this.questionAdapter.getItem(entry.getKey() - 1);
                    String reply = entry.getValue();
                    if (reply == null)
                        continue;
                    if (question.getQuestionType().equals(MessageQuestions.QuestionType.multipleChoice)) {
                        // Multiple-choice answers hold several choices joined by "--;;--"; for
                        // example "A--;;--B" splits into "A" and "B", and either one with a
                        // payment item is enough.
                        String choices[] = reply.split("--;;--");
                        for (String choice : choices) {
                            if (question.hasPaymentItem(choice)) {
                                isPayment = true;
                                // The labelled break leaves both the choice loop and the answer
                                // loop at the first payment item found.
                                break L1;
                            }
                        }
                    } else if (question.hasPaymentItem(reply)) {
                        isPayment = true;
                        // Here the break is already in the answer loop, so no label is needed.
                        break;
                    }
                }
            }

            // Nothing is sent yet; the dialog holds this runnable as its confirm callback, and the
            // payment flag decides the endpoint later.
            FlexibleReplySubmit runnable = new FlexibleReplySubmit(this, replyArray, isPayment);

            Bundle bundle = new Bundle();
            bundle.putString("replyArray", replyArray.toString());
            bundle.putInt("statusID", this.message.statusID);
            bundle.putSerializable("questions", questions);
            // The dialog gets the serialized answers, the statusID and the question list, so it
            // can show the reply before it is confirmed.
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
            SimpleReplySubmit runnable = new SimpleReplySubmit(this);
            // With reply confirmation required for both the customer and the user, a stored
            // password and password validation lead to a plain confirm, and the stored password is
            // sent later. In every other case a password has to be typed. Without that requirement
            // a plain confirm is shown.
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
        if (this.questionAdapter != null) {
            // Saves the adapter's answers under "replyValues"; the next adapter build reads them
            // back through savedState.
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
        // Inflating with a null parent means the root's layout parameters come from defaults, not
        // from the container; the lint warning is suppressed for this.
        return inflater.inflate(R.layout.fragment_flexible_detail, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (questionAdapter != null) {
            // Holds the adapter's live answers map, not a copy, so a reload after resuming can
            // give the new adapter the same answers.
            replyValues = questionAdapter.answers;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * times is the attempt number, counted from 0; QuestionsCallback retries after a 500 ms delay
     * while it is below 5, so one load makes at most six requests. Without an application or
     * network, no request is sent and the retry dialog appears at once.
     */
    public void loadQuestions(int times) {
        if (this.application != null && this.application.isNetworkAvailable()) {
            showProgress(false);
            int messageID = this.message.messageID;
            int userID = this.message.userID;
            QuestionsCallback callback = new QuestionsCallback(this, times);
            // Asks for the questions of this message only, sorted by ascending questionNumber, for
            // the message's userID; the callback chains on to the replies request.
            RestClient.get("/rest/messageQuestions?filter=[{\"property\":\"messageID\",\"value\":" + messageID + ",\"operator\": \"=\"}]&sort=[{\"property\":\"questionNumber\", \"direction\": \"ASC\"}]&userID=" + userID, new AppManager.GetJsonTask(callback));
        } else {
            showRetryDialog();
        }
    }

    public void showRetryDialog() {
        // Retrying restarts the attempt count at 0; cancelling leaves the screen by popping this
        // fragment.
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
        // Only cancel does anything here: it closes the dialog and replaces the screen with
        // MainFragment. Running the dialog and verifying the password are both left empty.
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
        // replyValues now refers to the adapter's own map, so the put below changes the adapter's
        // answers directly. It is also left non-null, so the next adapter build applies it again.
        replyValues = questionAdapter.answers;
        replyValues.put(pendingQuestionNumber, filePath);
        // The answer stores the path passed in, while the upload list stores the path from
        // getFilePath(), keyed by the same question number.
        attachedFiles.put(pendingQuestionNumber, getFilePath());
        // Re-sets the map and notifies the adapter so the question row shows the new image answer.
        questionAdapter.setAnswers(replyValues);
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the questions response for one attempt. Errors are retried with a delay until
     * attempt 5; a successful array is parsed and followed by a request for the user's replies.
     */
    public static class QuestionsCallback implements AppManager.GetJsonCallback {
        public final int attempt;
        public final FlexibleMessageDetailFragment fragment;

        public QuestionsCallback(FlexibleMessageDetailFragment fragment, int attempt) {
            this.fragment = fragment;
            this.attempt = attempt;
        }

        @Override
        public void onError(Exception error) {
            error.printStackTrace();
            // Attempts 0 to 4 schedule another load after 500 ms; an error at attempt 5 hides the
            // progress and offers the retry dialog, which starts again from 0.
            if (this.attempt < 5) {
                this.fragment.application.scheduler.schedule(new RetryQuestionsLoad(this), 500L, TimeUnit.MILLISECONDS);
            } else {
                this.fragment.hideProgress();
                this.fragment.showRetryDialog();
            }
        }

        @Override
        public void onSuccess(JsonElement result) {
            // A null or non-array body is not retried; it goes straight to the retry dialog.
            if (result == null || !(result instanceof JsonArray)) {
                this.fragment.hideProgress();
                this.fragment.showRetryDialog();
                return;
            }
            // A new list is made on each success, so a repeated load never appends questions
            // twice.
            this.fragment.questions = new ArrayList<>();
            JsonArray questionResults = result.getAsJsonArray();
            for (int i = 0; i < questionResults.size(); i++) {
                MessageQuestions question = APIHttpClient.parseObject(questionResults.get(i).getAsJsonObject(), MessageQuestions.class);
                this.fragment.questions.add(question);
            }
            // The progress stays visible through this second request; RepliesCallback hides it.
            RestClient.get("/rest/messageReplies?filter=[{\"property\":\"statusID\",\"value\":" + this.fragment.message.statusID + ",\"operator\": \"=\"}]&sort=[{\"property\":\"questionID\", \"direction\": \"ASC\"}]", new AppManager.GetJsonTask(new RepliesCallback(this.fragment)));
        }
    }

    /**
     * Runs on the application's scheduler and loads the questions again with the attempt number
     * one higher.
     */
    public static class RetryQuestionsLoad implements Runnable {
        public final QuestionsCallback outer;

        public RetryQuestionsLoad(QuestionsCallback callback) {
            this.outer = callback;
        }

        @Override
        public void run() {
            this.outer.fragment.loadQuestions(this.outer.attempt + 1);
        }
    }

    public static class RepliesCallback implements AppManager.GetJsonCallback {
        public final FlexibleMessageDetailFragment fragment;

        public RepliesCallback(FlexibleMessageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onError(Exception error) {
            // On error only the progress is hidden; no adapter is built, so the question list
            // stays empty.
            error.printStackTrace();
            this.fragment.hideProgress();
        }

        @Override
        public void onSuccess(JsonElement result) {
            // A null or non-array body gives an empty replies list, and the adapter is still
            // built.
            this.fragment.replies = new ArrayList<>();
            if (result != null && (result instanceof JsonArray)) {
                JsonArray messageRepliesResult = result.getAsJsonArray();
                for (int i = 0; i < messageRepliesResult.size(); i++) {
                    MessageReplies reply = APIHttpClient.parseObject(messageRepliesResult.get(i).getAsJsonObject(), MessageReplies.class);
                    this.fragment.replies.add(reply);
                }
            }
            // The rest touches views, so it is posted to the UI thread.
            this.fragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIHelpers.showViewsByTag(fragment.container, "reply");
                    if (fragment.message.expiryDate != null && !fragment.message.expiryDate.isEmpty()) {
                        fragment.expiryDateText.setText(fragment.getString(R.string.message_expiry_date) + " " + fragment.message.getExpiryDate(fragment.getString(R.string.expiry_date_format)));
                    } else {
                        fragment.expiryDateText.setVisibility(View.GONE);
                    }
                    if (fragment.currentUser.canReplyMessage(fragment.message.messageTypeID)) {
                        boolean canSubmit;
                        // Submitting is allowed for a replied message only if it is editable and
                        // not expired, and for an unreplied message only if it is not expired. For
                        // example, a replied, editable, expired message gives false.
                        if (fragment.message.hasUserReplies()) {
                            if (fragment.message.isEditable() && !fragment.message.isActualExpired()) {
                                canSubmit = true;
                            } else {
                                canSubmit = false;
                            }
                        } else if (fragment.message.isActualExpired()) {
                            canSubmit = false;
                        } else {
                            canSubmit = true;
                        }
                        // Starts from a locked state: list disabled and send button visible,
                        // disabled and without a listener. The branches below unlock only what
                        // applies.
                        fragment.questionListView.setEnabled(false);
                        fragment.sendReplyButton.setVisibility(View.VISIBLE);
                        fragment.sendReplyButton.setEnabled(false);
                        fragment.sendReplyButton.setOnClickListener(null);
                        // A message that allows submitting but isn't completed keeps the list
                        // enabled and hides the send button.
                        if (canSubmit) {
                            fragment.questionListView.setEnabled(true);
                            if (fragment.message.isCompleted()) {
                                fragment.sendReplyButton.setEnabled(true);
                                fragment.sendReplyButton.setOnClickListener(fragment);
                            } else {
                                fragment.sendReplyButton.setVisibility(View.GONE);
                            }
                        } else if (fragment.message.hasUserReplies()) {
                            fragment.sendReplyButton.setText(R.string.message_item_replied);
                            fragment.sendReplyButton.setAlpha(0.3f);
                        } else {
                            fragment.sendReplyButton.setText(R.string.message_expired);
                            fragment.sendReplyButton.setBackgroundColor(0xffe1e1e1);
                        }
                    } else {
                        // Users who can't reply see the questions read-only; the send button is
                        // left as the layout and tag pass set it.
                        fragment.questionListView.setEnabled(false);
                    }
                    // The payment flag comes from the message's user, the same check onClick makes
                    // before looking for payment items.
                    fragment.questionAdapter = new QuestionAdapter(fragment.getActivity(), fragment.questionListView, fragment.questions, fragment.replies, AppUser.findUser(fragment.message.userID).canMakePayment());
                    fragment.questionAdapter.attachImageListener = fragment;
                    // Saved state is applied first, then replyValues, so answers kept in memory
                    // win when both exist. Each source is cleared so it is applied only once.
                    if (fragment.savedState != null && fragment.savedState.containsKey("replyValues")) {
                        fragment.questionAdapter.setAnswers((HashMap) fragment.savedState.getSerializable("replyValues"));
                        fragment.savedState = null;
                    }
                    if (fragment.replyValues != null) {
                        fragment.questionAdapter.setAnswers(fragment.replyValues);
                        fragment.replyValues = null;
                    }
                    fragment.questionListView.setAdapter(fragment.questionAdapter);
                    fragment.hideProgress();
                }
            });
        }
    }

    /**
     * Posts a flexible reply once the confirm dialog calls it: run() sends without a typed
     * password, and submitPasswordReply sends with one.
     */
    public static class FlexibleReplySubmit implements UIHelpers.ConfirmPasswordInterface {
        public final JsonArray replyArray;
        public final boolean isPayment;
        public final FlexibleMessageDetailFragment fragment;

        public FlexibleReplySubmit(FlexibleMessageDetailFragment fragment, JsonArray replyArray, boolean isPayment) {
            this.fragment = fragment;
            this.replyArray = replyArray;
            this.isPayment = isPayment;
        }

        /**
         * Builds the multipart form from the message's status and IDs, the JSON reply array, and
         * one part per attached file.
         */
        @Override
        public void submitPasswordReply(EditText editText) {
            this.fragment.showProgress(false);
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            requestBuilder.addFormDataPart("statusID", Integer.toString(this.fragment.message.statusID));
            requestBuilder.addFormDataPart("messageID", Integer.toString(this.fragment.message.messageID));
            requestBuilder.addFormDataPart("userID", Integer.toString(this.fragment.currentUser.userID));
            // userReply is always "1" for this form.
            requestBuilder.addFormDataPart("userReply", "1");
            requestBuilder.addFormDataPart("messageReplies", this.replyArray.toString());
            for (Map.Entry<Integer, String> entry : this.fragment.attachedFiles.entrySet()) {
                File file = new File(entry.getValue());
                // Part names carry the question number: an image for question 3 is sent as
                // "attachments[q_3]", and it is always labelled image/png.
                requestBuilder.addFormDataPart("attachments[q_" + Integer.toString(entry.getKey()) + "]", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
            String storedPassword = this.fragment.preferences.getString("messagePassword", "");
            // A typed password is hashed before it is sent. With no typed password, the stored
            // password goes as is, but only when validation is enabled and it isn't empty.
            // Otherwise no password part is added.
            if (editText != null) {
                String password = editText.getText().toString();
                requestBuilder.addFormDataPart("password", APIHelper.hashPassword(password));
                UIHelpers.hideKeyboard(this.fragment.getContext(), editText.getWindowToken());
            } else if (this.fragment.messageType.enablePasswordValidation && !storedPassword.equals("")) {
                requestBuilder.addFormDataPart("password", storedPassword);
            }
            // Payment replies go to the payment endpoint chosen in onClick; all others go to the
            // plain reply endpoint.
            APIHttpClient.post(this.isPayment ? "/api/createPaymentReply" : "/api/replyMessage", requestBuilder.build(), new APIHttpClient.FutureCallback() {
                @Override
                public void onException(final int statusCode, Exception e) {
                    // Hiding the progress is posted to the UI thread, while the dialog and
                    // tracking calls below run on the callback's own thread.
                    fragment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.hideProgress();
                        }
                    });
                    // A dialog appears only when an exception is given. A 403 is shown as a reply
                    // error, a 400 as missing answers, and any other code as a network error.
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
                        UIHelpers.showMessageDialog(fragment.getActivity(), titleID, messageID, null);
                        e.printStackTrace();
                    }

                    // A failed request is tracked as a "Reply" event with value 0, whether or not
                    // a dialog was shown.
                    fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "Reply").setValue(0L).build());
                }

                @Override
                public void onGetData(int httpStatusCode, Object data) {
                    // The body is cast to a JsonObject and read for "success" only when the status
                    // is 200.
                    JsonObject responseObject = (JsonObject) data;
                    fragment.runOnUiThread(new FlexibleReplyHideProgress(FlexibleReplySubmit.this));
                    // Outcomes are tracked as "ReplyResult": 1 for a 200 with success true, and 0
                    // for any other status or for success false.
                    if (httpStatusCode != 200) {
                        fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(fragment.getActivity(), R.string.network_error_title, R.string.network_error_message, null);
                    } else if (responseObject.get("success").getAsBoolean()) {
                        fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(1L).build());
                        // A successful payment reply continues to the payment web page; other
                        // successes show a dialog that reloads the message when it is dismissed.
                        if (isPayment) {
                            MessagePaymentWebFragment f = MessagePaymentWebFragment.newInstance(fragment.message);
                            fragment.pushFragment(f);
                        } else {
                            // modifyBeforeDeadline chooses the second success text.
                            UIHelpers.showMessageDialog(fragment.getActivity(), R.string.message_reply_success_title, fragment.message.modifyBeforeDeadline ? R.string.message_reply_success_message2 : R.string.message_reply_success_message, new FlexibleReplyReload(FlexibleReplySubmit.this));
                        }
                    } else {
                        fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(fragment.getActivity(), R.string.message_reply_error_title, R.string.message_reply_error_message, null);
                    }
                }
            });
        }

        /**
         * The no-password path; submitPasswordReply then falls back to the stored password or
         * sends none.
         */
        @Override
        public void run() {
            submitPasswordReply(null);
        }
    }

    public static class FlexibleReplyReload implements Runnable {
        public final FlexibleReplySubmit callback;

        public FlexibleReplyReload(FlexibleReplySubmit callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Reloads the message so the screen shows the reply that was just accepted.
            this.callback.fragment.loadMessage();
        }
    }

    /**
     * Sends the one-tap reply for messages without questions; it has the same password rules and
     * outcomes as the flexible submit, but no reply array and no attachments.
     */
    public static class SimpleReplySubmit implements UIHelpers.ConfirmPasswordInterface {
        public final FlexibleMessageDetailFragment fragment;

        public SimpleReplySubmit(FlexibleMessageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void submitPasswordReply(EditText editText) {
            this.fragment.showProgress(false);
            // Plain form fields are used instead of multipart, and the post always goes to the
            // plain reply endpoint.
            WeakHashMap<String, String> params = new WeakHashMap<>();
            params.put("statusID", Integer.toString(this.fragment.message.statusID));
            params.put("messageID", Integer.toString(this.fragment.message.messageID));
            params.put("userID", Integer.toString(this.fragment.currentUser.userID));
            // storedPassword stays null when validation is off; the check below tests
            // enablePasswordValidation first, so equals is never called on null.
            String storedPassword = null;
            if (this.fragment.messageType.enablePasswordValidation) {
                storedPassword = this.fragment.preferences.getString("messagePassword", "");
            }
            if (editText != null) {
                String password = editText.getText().toString();
                params.put("password", APIHelper.hashPassword(password));
                UIHelpers.hideKeyboard(this.fragment.getActivity(), editText.getWindowToken());
            } else if (this.fragment.messageType.enablePasswordValidation && !storedPassword.equals("")) {
                params.put("password", storedPassword);
            }
            APIHttpClient.post("/api/replyMessage", params, new APIHttpClient.FutureCallback() {
                @Override
                public void onException(final int statusCode, Exception e) {
                    fragment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.hideProgress();
                        }
                    });
                    // Uses the same status-to-message mapping as the flexible submit: 403 is a
                    // reply error, 400 is missing answers, and anything else is a network error.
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
                        UIHelpers.showMessageDialog(fragment.getActivity(), titleID, messageID, null);
                        e.printStackTrace();
                    }
                    fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "Reply").setValue(0L).build());
                }

                @Override
                public void onGetData(int httpStatusCode, Object data) {
                    // As in the flexible submit, only a 200 response is read for "success".
                    JsonObject response = (JsonObject) data;
                    fragment.runOnUiThread(new SimpleReplyHideProgress(SimpleReplySubmit.this));
                    if (httpStatusCode != 200) {
                        fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(fragment.getActivity(), R.string.network_error_title, R.string.network_error_message, null);
                    } else if (response.get("success").getAsBoolean()) {
                        fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(1L).build());
                        // A success always uses the first success text, and dismissing the dialog
                        // reloads the message.
                        UIHelpers.showMessageDialog(fragment.getActivity(), R.string.message_reply_success_title, R.string.message_reply_success_message, new SimpleReplyReload(SimpleReplySubmit.this));
                    } else {
                        fragment.tracker.send(new HitBuilders.EventBuilder().set("&ec", "Message").set("&ea", "ReplyResult").setValue(0L).build());
                        UIHelpers.showMessageDialog(fragment.getActivity(), R.string.message_reply_error_title, R.string.message_reply_error_message, null);
                    }
                }
            });
        }

        /**
         * The no-password path, used by the plain confirm dialogs that onClick opens for the read
         * button.
         */
        @Override
        public void run() {
            submitPasswordReply(null);
        }
    }

    /**
     * Reloads the message after a one-tap reply is accepted, so the read button is rebuilt in its
     * replied state.
     */
    public static class SimpleReplyReload implements Runnable {
        public final SimpleReplySubmit callback;

        public SimpleReplyReload(SimpleReplySubmit callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            this.callback.fragment.loadMessage();
        }
    }

    /** Hides the progress once the reply's answer has come. */
    public static class FlexibleReplyHideProgress implements Runnable {
        public final FlexibleReplySubmit callback;

        public FlexibleReplyHideProgress(FlexibleReplySubmit callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Posted through runOnUiThread from onGetData, so the progress is hidden on the main
            // thread.
            this.callback.fragment.hideProgress();
        }
    }

    /** Hides the progress once the one-tap reply's answer has come. */
    public static class SimpleReplyHideProgress implements Runnable {
        public final SimpleReplySubmit callback;

        public SimpleReplyHideProgress(SimpleReplySubmit callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Posted through runOnUiThread from onGetData, so the progress is hidden on the main
            // thread.
            this.callback.fragment.hideProgress();
        }
    }
}
