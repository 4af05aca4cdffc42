/*
 * Lists the signed-in user and the related users who each hold a copy of one message, then opens
 * the tapped copy. onCreate resolves the message type from "MessageType". onResume rebuilds copies
 * and the shown names together, so a row's position indexes its copy. onItemClick passes that
 * copy's messageID and userID to the flexible or the plain detail screen.
 */
package hk.ralteto.schoolinkdev.fragments.messages.AppMessageListDisplay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.messages.MessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.messages.flexible.FlexibleMessageDetailFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * A message that reached several of the user's family ("Message", "MessageName", "MessageType"):
 * picks whose copy to open.
 */
public class ParentSelectMessageShowUserFragment extends BaseCommonListFragment {
    public MessageTypes messageType;
    private final List<Messages> copies = new ArrayList<>();

    /** The message-type password dialog: cancel leaves for the landing page. */
    public static class PasswordListener implements UIHelpers.MessageListTabInputPasswordInterface {
        /**
         * The list screen to leave when the password dialog is cancelled.
         */
        private final ParentSelectMessageShowUserFragment fragment;

        public PasswordListener(ParentSelectMessageShowUserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
        }

        @Override
        public void onCancel(Dialog dialog) {
            // Cancel both closes the dialog and replaces this screen with a new MainFragment.
            dialog.dismiss();
            fragment.switchFragment(new MainFragment());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set here, or this line throws; a missing "MessageType" is read as
        // 0.
        messageType = MessageTypes.findMessageType(getArguments().getInt("MessageType"));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getArguments().getString("MessageName"));
        List<AppUser> users = new ArrayList<>();
        // The default user is added first, so their copy, if any, is the top row.
        users.add(AppUser.getDefaultUser());
        users.addAll(AppUser.getRelatedUsers());
        // Cleared on every resume so returning to the screen does not duplicate rows.
        copies.clear();
        List<String> names = new ArrayList<>();
        for (AppUser user : users) {
            Messages copy = Messages.findMessage(getArguments().getInt("Message"), user.userID);
            // Users without a copy get no row, and copies and names grow in step, so position i in
            // names is copy i.
            if (copy != null) {
                copies.add(copy);
                names.add(user.getName());
            }
        }
        // Swapped in fresh on each resume from the names just built.
        pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Messages copy = copies.get(position);
        Bundle args = new Bundle();
        args.putInt("Message", copy.messageID);
        args.putInt("USER", copy.userID);
        // isFlexibleReply alone chooses the detail screen; both kinds get the same two arguments.
        Fragment fragment = copy.isFlexibleReply ? new FlexibleMessageDetailFragment() : new MessageDetailFragment();
        fragment.setArguments(args);
        pushFragment(fragment);
    }
}
