package hk.ralteto.schoolinkdev.fragments.messages.flexible;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.managers.AppManager$16;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.network.RestClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Handles the question-list response. On success it goes on to request the replies.
 */
public class FlexibleMessageDetailFragment$1 implements AppManager.GetJsonCallback {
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
            MessageQuestions question = APIHttpClient.parseObject(questionResults.get(i).j(), MessageQuestions.class);
            this.val$fragment.questions.add(question);
        }
        RestClient.get("/rest/messageReplies?filter=[{\"property\":\"statusID\",\"value\":" + this.val$fragment.message.statusID + ",\"operator\": \"=\"}]&sort=[{\"property\":\"questionID\", \"direction\": \"ASC\"}]", new AppManager$16(new FlexibleMessageDetailFragment$4(this.val$fragment)));
    }
}
