/*
 * Builds the statistics path from argument "messageID"; arguments must be set, and a missing ID
 * reads as 0.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

/** The server's statistics page of a message (argument "messageID"). */
public class ReplyStatisticsFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/messageStatus/statistics?messageID=" + getArguments().getInt("messageID");
    }
}
