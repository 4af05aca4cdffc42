/*
 * Shows a group's stored messages ordered by sentTime, with image messages labelled by a picture
 * mark and their time. Showing the list marks each unread message read and saves it, which clears
 * ChatListFragment's counts on return. Tapping an image message pushes ChatPhotoViewFragment with
 * the image's absolute URL and a file name built from the message ID.
 */
package hk.ralteto.schoolinkdev.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.activeandroid.query.Select;

import hk.ralteto.schoolinkdev.fragments.messages.ChatPhotoViewFragment;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.chat.ChatMessages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.ArrayList;
import java.util.List;

/** A group's conversation (argument "chatGroup"); the title opens the members, an image opens it full screen. */
public class ChatMessageFragment extends BaseCommonListFragment {
    /**
     * Replaced on each resume and index-aligned with the labels, so a tap's position picks its
     * message.
     */
    private List<ChatMessages> messages = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        ChatGroups group = (ChatGroups) getArguments().getSerializable("chatGroup");
        setTitleClickable(group);
        messages = new Select().from(ChatMessages.class).where("groupID = ?", group.groupID).orderBy("sentTime").execute();
        List<String> labels = new ArrayList<>();
        for (ChatMessages message : messages) {
            // A message with an image shows the mark plus its sentTime instead of its text.
            labels.add(message.imageUrl != null ? "🖼 " + message.sentTime : message.message);
            // Only unread messages are written, so a group with 3 unread messages costs 3 saves
            // and later visits cost none.
            if (!message.isRead) {
                message.isRead = true;
                message.save();
            }
        }
        pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessages message = messages.get(position);
        // Text messages do nothing when tapped.
        if (message.imageUrl == null) return;
        ChatPhotoViewFragment fragment = new ChatPhotoViewFragment();
        Bundle args = new Bundle();
        // The name comes from the message ID, so message 42 gives "chat-42.jpg" and each image
        // gets its own name.
        args.putString("imageName", "chat-" + message.chatMessageID + ".jpg");
        fragment.setArguments(args);
        // The stored path is relative to the server and is made absolute before the viewer loads
        // it.
        fragment.imageUrl = APIHttpClient.getAbsoluteUrl(message.imageUrl);
        pushFragment(fragment);
    }
}
