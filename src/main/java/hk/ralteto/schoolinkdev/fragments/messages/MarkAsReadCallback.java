/*
 * Handles the reply to the mark-as-read request that the binder posts. On data, it re-reads the
 * fragment's message from local storage, sets it read, saves it and makes it the fragment's
 * message, then asks the hosting MainActivity to refresh its messages. Errors are only logged.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.MainActivity;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

public class MarkAsReadCallback implements APIHttpClient.FutureCallback {

    public final BaseMessageDetailFragment fragment;

    public MarkAsReadCallback(BaseMessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onException(int statusCode, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onGetData(int statusCode, Object data) {

        JsonObject jsonObject = (JsonObject) data;

        Messages message = Messages.findMessage(fragment.message.messageID, fragment.message.userID);
        if (message != null) {
            message.isRead = true;
            message.save();
            fragment.message = message;
        }

        // Skipped once the fragment is detached; the cast requires the host to be MainActivity.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).fetchMessages(true);
        }

    }
}
