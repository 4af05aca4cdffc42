/*
 * Messages landing list, rebuilt on each resume. It makes one row for every pair of user (the
 * signed-in user first, then related users) and message type sorted by ID. Each row is labelled
 * with its unread count, and the pair's IDs are kept in rows at the same position. A tap pushes a
 * MessageListTabFragment with the type and user IDs as arguments. For a password-protected type
 * that the user can reply to, it asks for the password at once.
 */
package hk.ralteto.schoolinkdev.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.fragments.messages.MessageListTabFragment;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages landing page: for the signed-in user and each related user, a row per message
 * type with its unread count; a row opens the type's message tabs.
 */
public class MainFragment extends BaseCommonListFragment {
    /**
     * Each entry is {messageTypeID, userID}, index-aligned with the list's labels.
     */
    private final List<int[]> rows = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.menu_messages);
        // at the root the drawer opens; pushed from the grid, the back arrow stays
        if (getParentFragmentManager().getBackStackEntryCount() == 0) enableSlidingMenu();
        showTab(0);
        loadUsers();
    }

    public void loadUsers() {
        List<AppUser> users = new ArrayList<>();
        AppUser user = AppUser.getDefaultUser();
        // Without a signed-in user, the method returns before touching rows or the adapter, so the
        // list keeps what it showed.
        if (user == null) return;
        users.add(user);
        users.addAll(AppUser.getRelatedUsers());
        List<String> labels = new ArrayList<>();
        rows.clear();
        for (AppUser u : users) {
            // The types query runs once per user; 2 users and 3 types give 6 rows, grouped by user
            // and then by type ID.
            for (MessageTypes type : new Select().from(MessageTypes.class).orderBy("messageTypeID").execute()) {
                int unread = Messages.getByUserID(type.messageTypeID, u.userID).where("isRead = 0").execute().size();
                // A user with 2 unread messages of a type shows "name · type (2)"; zero unread
                // adds no suffix.
                labels.add(u.getName() + " · " + type.getName() + (unread > 0 ? " (" + unread + ")" : ""));
                rows.add(new int[]{type.messageTypeID, u.userID});
            }
        }
        runOnUiThread(() -> pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        args.putInt("MessageType", rows.get(position)[0]);
        args.putInt("USER", rows.get(position)[1]);
        MessageListTabFragment fragment = new MessageListTabFragment();
        fragment.setArguments(args);
        pushFragment(fragment);
        // a protected type that the user can answer asks its password on opening (again on resume: MainActivity)
        MessageTypes type = MessageTypes.findMessageType(rows.get(position)[0]);
        if (type.enablePasswordValidation && AppUser.getDefaultUser().canReplyMessage(type.messageTypeID)) {
            // Fragment transactions run later, so this completes the push and attaches the new
            // fragment before its dialog is shown.
            getParentFragmentManager().executePendingTransactions();
            fragment.showPasswordInputDialog();
        }
    }
}
