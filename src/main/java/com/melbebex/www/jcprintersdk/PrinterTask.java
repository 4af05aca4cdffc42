/*
 * Runs a print job over a pair of streams. startJob resets the shared counters and queue.
 * printPage renders a text page into line records, queues a PagePrintTask and sends the page size
 * and data. endJob then polls until the queue empties, and each poll goes through pollRaw, which
 * reads the progress frame and, for every newly counted copy, lets onCopyPrinted credit the
 * current task and move on to the next one. pageQueue and currentPage are guarded by lock, and any
 * error goes through reportError, which sets status.failed and state 4 and so stops the send and
 * poll loops.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.ConfigBean;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A print job: pages go to the printer on output, its progress frames come back on input.
 * startJob, then printPage for each page, then endJob, which waits until every copy is printed.
 * This base sends raw (uncompressed) data; subclasses give the protocol versions.
 */
public class PrinterTask {
    /** Printer to host frames: 55 55 CMD LEN body X AA AA. */
    public static class Status {
        /**
         * Once true, printPage's send loop and endJob's wait loop stop; startJob clears it by
         * making a new Status.
         */
        public boolean failed;
        public final byte[] progressHeader = {0x55, 0x55, (byte) 0x88};
        public final byte[] errorHeader = {0x55, 0x55, (byte) 0xDB};
    }

    public ConfigBean config = new ConfigBean();
    public InputStream input;
    public OutputStream output;
    public PrintCallback callback;
    /**
     * startJob sets it to this task; DataSend.sendPageSize writes it into its log line.
     */
    public Object jobContext;
    /**
     * Guards pageQueue and currentPage between printPage and onCopyPrinted.
     */
    public final Object lock = new Object();
    /** 0 idle, 1 printing, 2 paused, 3 finished, 4 stopped by an error. */
    public final AtomicInteger state = new AtomicInteger(0);
    public Status status = new Status();

    /** Lines the printer can still take, as it last reported. */
    public int sparePacket;
    /** Pages this high or higher are sent whole, one copy at a time. */
    public int maxPacket = 1000;
    /** Lines in one segment of a page. */
    public int packetSize = 50;
    public boolean sending;
    public boolean waitDone;
    /** Milliseconds between written chunks; 0 writes all at once. */
    public int chunkDelay;
    public int chunkSize;
    /** Copies not yet printed. */
    public int totalQuantity;
    /**
     * The printer's pause byte [11] from the last progress frame; while it is 2 and state is 2,
     * waitIfPausedCheck keeps waiting.
     */
    public int pauseState;
    public int emptyCount;
    public int retryCount;
    /**
     * Silent polls allowed in a row before pollRaw throws.
     */
    public int maxRetry = 200;
    /**
     * pollRaw compares the status byte and the page counter against these to tell whether the
     * printer moved on.
     */
    public int lastStatus;
    public int lastPage;
    /** 0: a diff packet per changed line; else a packet per run of changed lines. */
    public int diffMode;
    public PagePrintTask currentPage;
    public final List<PagePrintTask> pageQueue = new ArrayList<>();
    private int pageCount;

    /**
     * Must come before printPage, and the new Status clears a failure left by an earlier job.
     */
    public void startJob(PrintCallback callback, InputStream in, OutputStream out) {
        this.callback = callback;
        input = in;
        output = out;
        jobContext = this;
        status = new Status();
        pageQueue.clear();
        currentPage = null;
        pageCount = 0;
        totalQuantity = 0;
        // With lastPage at 0, the first progress frame credits every copy up to the printer's page
        // counter.
        sparePacket = lastPage = lastStatus = retryCount = emptyCount = pauseState = 0;
        waitDone = false;
        state.set(1);
    }

    /**
     * Prints copies of a page. printData holds the page's lines, one a line, a pixel a character:
     * '1' or '#' is black, anything else white.
     */
    public void printPage(String printData, String darkness, int copies) {
        // Does nothing before startJob, or once the job has finished or failed.
        if (state.get() != 1 && state.get() != 2) return;
        // pageCount numbers pages from 0 in call order, and the page data is built before the lock
        // is taken.
        PagePrintTask task = new PagePrintTask(pageCount++, generatePageData(printData, darkness, copies), copies);
        synchronized (lock) {
            pageQueue.add(task);
            // A page becomes current only when none is; later pages wait until onCopyPrinted
            // finishes the ones ahead of them.
            if (currentPage == null) currentPage = task;
        }
        // Raised by all copies at once; each copy that pollRaw counts lowers it by one.
        totalQuantity += copies;
        PageData page = (PageData) task.pageData;
        try {
            // A page of maxPacket lines or more is printed one copy a send.
            for (int sent = 0; sent < copies && !status.failed; sent += page.pageHeight >= maxPacket ? 1 : copies) {
                sendPageSize(task);
                sendPage(page);
            }
        } catch (JCPrinter.PrinterException e) {
            reportError(e);
        }
    }

    /** Waits until the printer has printed every copy; true when the job ended without error. */
    public boolean endJob() {
        try {
            // Polls every 20 ms until the queue is empty, a failure is set, or the state leaves 1
            // and 2.
            while (!status.failed && (state.get() == 1 || state.get() == 2) && !pageQueue.isEmpty()) {
                pumpQueue(true);
                Thread.sleep(20);
            }
        } catch (JCPrinter.PrinterException e) {
            reportError(e);
        } catch (InterruptedException ignored) {
        }
        // An interrupt also ends up here with failed still false, so the job is marked finished
        // and true is returned.
        if (!status.failed) state.set(3);
        return !status.failed;
    }

    /**
     * Sends nothing in this base class; printPage calls it right after sendPageSize on each pass.
     */
    public void sendPage(PageData page) {
    }

    public void sendPageSize(PagePrintTask task) {
    }

    /**
     * Width is the longest line, and shorter lines are filled with white. Lines "1#0" and "1" give
     * width 3 and one segment of two records, 85 00 00 01 C0 and 85 00 01 01 80. split drops
     * trailing empty lines, and count is not used here.
     */
    public Object generatePageData(String printData, String darkness, int count) {
        String[] lines = printData.split("\n");
        PageData page = new PageData();
        page.pageHeight = lines.length;
        for (String line : lines) page.pageWidth = Math.max(page.pageWidth, line.length());
        // Ceiling division: 120 lines with packetSize 50 make segments of 50, 50 and 20 lines.
        page.segments = new PageData.PageSegment[(lines.length + packetSize - 1) / packetSize];
        for (int s = 0; s < page.segments.length; s++) {
            int rows = Math.min(packetSize, lines.length - s * packetSize);
            PageData.PageSegment segment = new PageData.PageSegment();
            segment.packets = new PageData.PacketData[rows];
            segment.packetCount = rows;
            for (int r = 0; r < rows; r++) {
                int row = s * packetSize + r;
                segment.packets[r] = new PageData.PacketData(PageDiffUtil.lineRecord(row, pixels(lines[row], page.pageWidth)));
            }
            page.segments[s] = segment;
        }
        return page;
    }

    private static byte[] pixels(String line, int width) {
        // 10 pixels take 2 bytes, and the last 6 bits stay white.
        byte[] bits = new byte[(width + 7) / 8];
        for (int x = 0; x < line.length(); x++) {
            // Pixel x sets bit 7 - x%8 of byte x/8, so x = 9 sets 0x40 in byte 1.
            if (line.charAt(x) == '1' || line.charAt(x) == '#') bits[x / 8] |= (byte) (0x80 >> (x % 8));
        }
        return bits;
    }

    public void diffPageData(PageData pageData) {
    }

    /** Waits while the job is paused; true while it may go on. */
    public boolean waitIfPausedCheck() {
        // Nothing in this loop polls the printer, so it ends only when pauseState or state is
        // changed elsewhere.
        while (pauseState == 2 && state.get() == 2) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt returns false, which tells the caller to stop.
                return false;
            }
        }
        return state.get() == 1 || state.get() == 2;
    }

    /** Raw mode: polls the printer once and applies its progress frame. */
    public boolean pumpQueue(boolean allowJump) {
        // Polls with index 0; the retry-limit exception from pollRaw passes up to the caller, and
        // a failure shows in status.failed.
        pollRaw(0, allowJump);
        return true;
    }

    /**
     * Raw mode: waits for the printer to take the data just sent. 1 = accepted; a resend request
     * writes it again; -1 = the job failed.
     */
    public int waitPrintProgress(int height, byte[] sent) throws IOException {
        // There is no limit here: a run of resend requests or zero answers ends only when pollRaw
        // throws after maxRetry silent polls or reports a failure.
        while (true) {
            int ack = pollRaw(height, true);
            if (ack == 1 || ack == -1) return ack;
            // Ack 2 means the same bytes are written again; any other value just polls again.
            if (ack == 2) output.write(sent);
        }
    }

    /**
     * Raw progress frame: [4..5] page counter, [6] status, [7] 1 accepted / 2 resend, [8..9] spare
     * lines, [10] error, [11] pause, [12] n, [13+n] time. Returns [7], or -1 on an error.
     */
    private synchronized int pollRaw(int index, boolean jump) {
        // A null reply means nothing came within the timeout or the write failed, and the job
        // ends.
        byte[] frame = DataSend.printCompressWaitPageNumber(output, input, index);
        if (frame == null) {
            status.failed = true;
            reportError(new JCPrinter.PrinterException(5632));
            return -1;
        }
        int ack = 0;
        boolean progressed = false;
        int s = DataResloveUtil.getByteIndexOf(frame, status.progressHeader);
        // frame must reach index s+13, so every field through [12] and the first time byte exist.
        if (s != -1 && frame.length > s + 13) {
            int length = frame[s + 3];
            // Big-endian counter: bytes 00 05 give page 5.
            int page = (ByteUtil.byte2int(frame[s + 4]) << 8) + ByteUtil.byte2int(frame[s + 5]);
            int printerStatus = ByteUtil.byte2int(frame[s + 6]);
            ack = frame[s + 7];
            sparePacket = (ByteUtil.byte2int(frame[s + 8]) << 8) + ByteUtil.byte2int(frame[s + 9]);
            pauseState = frame[s + 11];
            // The error byte is shifted into the high byte of the code (3 becomes 768). The job
            // ends before any copies from this frame are counted.
            if (frame[s + 10] > 0) {
                reportPrinterError(new JCPrinter.PrinterException(frame[s + 10] << 8));
                return -1;
            }
            // A change in either the status or the page counter counts as progress, which resets
            // retryCount below.
            progressed = printerStatus != lastStatus || page != lastPage;
            lastStatus = printerStatus;
            // Makes one onCopyPrinted call per step, each with the time taken from this same
            // frame; lastPage 2 and a counter of 5 report three copies.
            for (; lastPage < page; lastPage++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("time", 0);
                resolveTime(map, frame, s, length);
                onCopyPrinted(map);
            }
        }
        int e = DataResloveUtil.getByteIndexOf(frame, status.errorHeader);
        // Checked after the progress frame, so copies it reported are already counted when the
        // error ends the job.
        if (e != -1 && frame.length > e + 4) {
            reportError(new JCPrinter.PrinterException(frame[e + 4] << 8));
            return -1;
        }
        // The counter grows only while printing, with jump true and nothing changed. With maxRetry
        // 200, the 201st such poll in a row throws, and endJob's catch then reports it.
        retryCount = progressed || !jump || state.get() != 1 ? 0 : retryCount + 1;
        if (retryCount > maxRetry) {
            status.failed = true;
            throw new JCPrinter.PrinterException(5644);
        }
        return ack;
    }

    /**
     * Ignored when no page is current. A task that has all its copies leaves the queue, and the
     * oldest task still queued becomes current, so copies are credited to pages in queue order.
     */
    private void onCopyPrinted(HashMap<String, Object> map) {
        synchronized (lock) {
            if (currentPage == null) return;
            currentPage.onPagePrinted();
            totalQuantity--;
            reportProgress(currentPage.getPageIndex(), currentPage.getCopyIndex(), map);
            if (currentPage.isFinished()) {
                pageQueue.remove(currentPage);
                currentPage = pageQueue.isEmpty() ? null : pageQueue.get(0);
            }
        }
    }

    /**
     * Leaves "time" at 0 in this base; pollRaw passes the frame, the offset of the progress header
     * and its [3] length byte.
     */
    public void resolveTime(HashMap<String, Object> map, byte[] response, int index, int length) {
    }

    /** rfidSupport bit 0: the paper's tag. */
    public boolean isRfidEnabled() {
        // A non-null rfidSupport must have at least one character.
        return config.rfidSupport != null && config.rfidSupport.charAt(0) == '1';
    }

    /** rfidSupport bit 1: the ribbon's tag, for its consumption. */
    public boolean isConsumptionEnabled() {
        // A non-null rfidSupport must have at least two characters, because index 1 is read.
        return config.rfidSupport != null && config.rfidSupport.charAt(1) == '1';
    }

    public void reportProgress(int pageIndex, int copyIndex, HashMap<String, Object> data) {
        if (callback != null) callback.onProgress(pageIndex, copyIndex, data);
    }

    /** Ends the job with the error. */
    public void reportError(JCPrinter.PrinterException e) {
        // The callback runs on whichever thread hit the error, after failed and state 4 are
        // already set.
        status.failed = true;
        state.set(4);
        if (callback != null) callback.onError(e.errorCode);
    }

    /** An error that the printer reports in its progress frame (cover open, no paper, ...). */
    public void reportPrinterError(JCPrinter.PrinterException e) {
        // This class handles it exactly like reportError.
        reportError(e);
    }
}
