/*
 * Lists the names of stored chat users whose groupID matches the group passed as the serializable
 * "chatGroup" argument, titled with the group's name and rebuilt on each resume.
 */
package hk.ralteto.schoolinkdev.fragments.chat;

import android.widget.ArrayAdapter;

import com.activeandroid.query.Select;

import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.chat.ChatUsers;

import java.util.ArrayList;
import java.util.List;

/** The members of a chat group (argument "chatGroup"). */
public class ChatGroupMemberFragment extends BaseCommonListFragment {
    @Override
    public void onResume() {
        super.onResume();
        // The argument has to be present; there is no fallback when it is missing.
        ChatGroups group = (ChatGroups) getArguments().getSerializable("chatGroup");
        setTitle(group.groupName);
        List<String> names = new ArrayList<>();
        for (ChatUsers user : new Select().from(ChatUsers.class).where("groupID = ?", group.groupID).execute()) names.add(user.name);
        pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
