/*
 * Builds the nonReply path from argument "messageID"; arguments must be set, and a missing ID
 * reads 0.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

/** The server's nonReply page of a message (argument "messageID"). */
public class ViewNonReplyFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/messageStatus/nonReply?messageID=" + getArguments().getInt("messageID");
    }
}
