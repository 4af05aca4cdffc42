/*
 * Chat tab list, rebuilt on each resume. It loads the stored groups ordered by name and counts
 * each group's unread messages. It then refreshes the activity's tab badge and tabs. A tap pushes
 * ChatMessageFragment with the group as a serializable argument. That fragment marks messages
 * read, so the count drops on return.
 */
package hk.ralteto.schoolinkdev.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.activeandroid.query.Select;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseActionBarActivity;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.chat.ChatMessages;

import java.util.ArrayList;
import java.util.List;

/** The chat groups with their unread counts; a group opens its conversation. */
public class ChatListFragment extends BaseCommonListFragment {
    /**
     * Replaced on each resume and index-aligned with the labels, so a tap's position picks its
     * group.
     */
    private List<ChatGroups> groups = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.menu_chat_messages);
        showTab(1);
        enableSlidingMenu();
        groups = new Select().from(ChatGroups.class).orderBy("groupName").execute();
        List<String> labels = new ArrayList<>();
        for (ChatGroups group : groups) {
            // One query per group, counted by the size of the loaded list; "Class 3A" with 2
            // unread shows "Class 3A (2)", and zero unread adds no suffix.
            int unread = new Select().from(ChatMessages.class).where("groupID = ? AND isRead = 0", group.groupID).execute().size();
            labels.add(group.groupName + (unread > 0 ? " (" + unread + ")" : ""));
        }
        pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        // a group read in its conversation no longer counts on the chat tab
        BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
        activity.setTabBadge();
        activity.refreshTabs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        // The group object itself travels in the arguments, and the conversation reads its groupID
        // from there.
        args.putSerializable("chatGroup", groups.get(position));
        ChatMessageFragment fragment = new ChatMessageFragment();
        fragment.setArguments(args);
        pushFragment(fragment);
    }
}
