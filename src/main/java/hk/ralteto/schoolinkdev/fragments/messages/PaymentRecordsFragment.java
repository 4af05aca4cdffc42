/*
 * Builds the paymentRecords path from argument "messageID"; arguments must be set, and a missing
 * ID reads as 0.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

/** The server's paymentRecords page of a message (argument "messageID"). */
public class PaymentRecordsFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/messageStatus/paymentRecords?messageID=" + getArguments().getInt("messageID");
    }
}
