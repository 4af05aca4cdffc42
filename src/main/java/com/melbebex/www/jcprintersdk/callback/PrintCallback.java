/*
 * Receives a print job's reports on the thread that sends or polls: one onProgress per printed
 * copy, then onError when the job stops.
 */
package com.melbebex.www.jcprintersdk.callback;

import java.util.HashMap;

public interface PrintCallback {
    /** A copy was printed; data holds "time", and "rfid" / "carbonUsed" when the paper has a tag. */
    void onProgress(int pageIndex, int copyIndex, HashMap<String, Object> data);

    /** The job stopped: a PrinterException code. */
    void onError(int errorCode);
}
