/*
 * Builds the result path from argument "messageID"; arguments must be set, and a missing ID reads
 * 0.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

/** The server's result page of a message (argument "messageID"). */
public class ViewResultFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/messageStatus/result?messageID=" + getArguments().getInt("messageID");
    }
}
