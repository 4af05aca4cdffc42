package hk.ralteto.schoolinkdev.fragments.messages.flexible;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import hk.ralteto.schoolinkdev.R$string;
import hk.ralteto.schoolinkdev.adapters.QuestionAdapter;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageReplies;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the replies response and builds the question list on the UI thread.
 */
public class FlexibleMessageDetailFragment$4 implements AppManager.GetJsonCallback {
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
                MessageReplies reply = APIHttpClient.parseObject(messageRepliesResult.get(i).j(), MessageReplies.class);
                this.val$fragment.replies.add(reply);
            }
        }
        // View changes have to run on the main thread.
        this.val$fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIHelpers.showViewsByTag(FlexibleMessageDetailFragment$4.this.val$fragment.container, "reply");
                if (FlexibleMessageDetailFragment$4.this.val$fragment.message.expiryDate != null && !FlexibleMessageDetailFragment$4.this.val$fragment.message.expiryDate.isEmpty()) {
                    FlexibleMessageDetailFragment$4.this.val$fragment.expiryDateText.setText(FlexibleMessageDetailFragment$4.this.val$fragment.getString(R$string.message_expiry_date) + " " + FlexibleMessageDetailFragment$4.this.val$fragment.message.getExpiryDate(FlexibleMessageDetailFragment$4.this.val$fragment.getString(R$string.expiry_date_format)));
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
                        FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setText(R$string.message_item_replied);
                        FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setAlpha(0.3f);
                    } else {
                        FlexibleMessageDetailFragment$4.this.val$fragment.sendReplyButton.setText(R$string.message_expired);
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
