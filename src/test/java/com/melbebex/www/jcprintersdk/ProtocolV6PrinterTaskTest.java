/*
 * Drives ProtocolV6PrinterTask over a socket to a StandInPrinter and checks what the printer
 * stored, how many batches it received and what the callback heard. start connects the two with a
 * 16-byte packet size. page and row build a 40 x 64 text page and its packed bits, and
 * assertPrinted compares each stored row. The cases cover full pages, compressed batches, page
 * diffs, a failed write, a printer error, a resend request and the capability parser.
 */
package com.melbebex.www.jcprintersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbebex.www.jcprintersdk.bean.ConfigBean;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class ProtocolV6PrinterTaskTest {
    /**
     * Each progress report is stored as page/copy plus the data's time entry, so "0/2 t1" is the
     * second copy of the first page.
     */
    private final List<String> progress = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private StandInPrinter printer;
    private ProtocolV6PrinterTask task;

    private final PrintCallback callback = new PrintCallback() {
        @Override
        public void onProgress(int pageIndex, int copyIndex, HashMap<String, Object> data) {
            progress.add(pageIndex + "/" + copyIndex + " t" + data.get("time"));
        }

        @Override
        public void onError(int errorCode) {
            errors.add(errorCode);
        }
    };

    /**
     * The same maxCompress goes to both the printer and the task's config, so both sides work with
     * the same batch byte budget.
     */
    private void start(int maxCompress, String partSupport) throws IOException {
        printer = new StandInPrinter(maxCompress);
        Socket socket = printer.connect();
        task = new ProtocolV6PrinterTask();
        task.config.maxCompress = maxCompress;
        task.config.partSupport = partSupport;
        task.packetSize = 16;
        task.startJob(callback, socket.getInputStream(), socket.getOutputStream());
    }

    @After
    public void close() throws IOException {
        if (printer != null) printer.close();
    }

    /** A 40 x 64 page: a diagonal, and a bar in the rows from mark to mark + 3. */
    private static String page(int mark) {
        StringBuilder page = new StringBuilder();
        for (int y = 0; y < 40; y++) {
            // A cell is '#' on the diagonal, and in the left half of the three rows starting at
            // mark; page(5) fills columns 0 to 31 of rows 5, 6 and 7.
            for (int x = 0; x < 64; x++) page.append(x == y || (y >= mark && y < mark + 3 && x < 32) ? '#' : '.');
            page.append('\n');
        }
        return page.toString();
    }

    private static byte[] row(String page, int y) {
        byte[] bits = new byte[8];
        String line = page.split("\n")[y];
        // Packs eight columns into each byte with the leftmost column in the high bit: column 0
        // sets 0x80 of byte 0, and column 9 sets 0x40 of byte 1.
        for (int x = 0; x < 64; x++) if (line.charAt(x) == '#') bits[x / 8] |= (byte) (0x80 >> (x % 8));
        return bits;
    }

    private void assertPrinted(int copy, String page) {
        for (int y = 0; y < 40; y++) assertArrayEquals("row " + y, row(page, y), printer.printed.get(copy)[y]);
    }

    @Test
    public void fullPageJobPrintsEveryCopyAndReportsEach() throws IOException {
        start(0, "00000000");
        task.printPage(page(5), "3", 2);
        task.printPage(page(20), "3", 1);
        assertTrue(task.endJob());
        assertEquals(3, printer.printed.size());
        assertPrinted(0, page(5));
        assertPrinted(1, page(5));
        assertPrinted(2, page(20));
        // Each copy of a page is reported on its own, with pages counted from 0 and copies from 1.
        assertEquals(List.of("0/1 t1", "0/2 t1", "1/1 t1"), progress);
        assertEquals(3, task.state.get());
    }

    @Test
    public void compressedJobSendsLzoBatchesWithinTheByteBudget() throws IOException {
        start(100, "00000000");
        task.printPage(page(5), "3", 1);
        task.printPage(page(30), "3", 2);
        assertTrue(task.endJob());
        // 40 lines of 12 bytes, at most 100 bytes a batch: 5 batches a page
        assertEquals(10, printer.batchesReceived);
        assertEquals(3, printer.printed.size());
        assertPrinted(2, page(30));
        assertEquals(List.of("0/1 t1", "1/1 t1", "1/2 t1"), progress);
    }

    @Test
    public void diffPageSendsOnlyTheChangedLines() throws IOException {
        start(0, "10000000");
        task.printPage(page(5), "3", 1);
        task.printPage(page(6), "3", 1);
        assertTrue(task.endJob());
        // rows 5 and 8 differ
        assertEquals(2, task.previousPage.diffIndex);
        assertFalse(task.fullPageMode);
        assertPrinted(0, page(5));
        assertPrinted(1, page(6));

        // A new job runs on the same streams; its first page is expected in full-page mode with
        // diffIndex -1, even though it repeats the last page.
        task.startJob(callback, task.input, task.output);
        task.printPage(page(6), "3", 1);
        assertEquals(-1, task.previousPage.diffIndex);
        assertTrue(task.fullPageMode);
    }

    @Test
    public void failedWriteOfADiffPageEndsTheJobWithItsError() throws IOException {
        start(0, "10000000");
        task.printPage(page(5), "3", 1);
        OutputStream socket = task.output;
        task.output = new FilterOutputStream(socket) {
            boolean failed;

            @Override
            public void write(byte[] data) throws IOException {
                // the first line record of the next page is lost
                if (!failed && data[0] == (byte) PageDiffUtil.LINE) {
                    failed = true;
                    throw new IOException("write failed");
                }
                socket.write(data);
            }
        };
        task.printPage(page(6), "3", 1);
        assertFalse(task.endJob());
        // The lost write reaches the callback as a single error code, and endJob returns false.
        assertEquals(List.of(5632), errors);
    }

    @Test
    public void printerErrorFrameEndsTheJobWithItsCode() throws IOException {
        start(100, "00000000");
        printer.errorCode = 3;
        task.printPage(page(5), "3", 1);
        assertFalse(task.endJob());
        // The printer's error code arrives shifted left by eight bits, so 3 becomes 768.
        assertEquals(List.of(3 << 8), errors);
        assertEquals(4, task.state.get());
    }

    @Test
    public void resendRequestSendsTheBatchAgain() throws IOException {
        start(100, "00000000");
        // The printer asks for batch 2 again; the job must still succeed, print the page whole and
        // report no error.
        printer.resendBatch = 2;
        task.printPage(page(5), "3", 1);
        assertTrue(task.endJob());
        assertEquals(5, printer.batchesReceived);
        assertPrinted(0, page(5));
        assertEquals(List.of(), errors);
    }

    @Test
    public void printConfigReadsCapabilityValues() {
        ConfigBean config = new ConfigBean();
        // Each call passes one capability number and its raw bytes. A single byte 0x01 gives
        // partSupport "10000000" with the lowest bit read first, and 0x05 gives slicer "10100000".
        ConfigBean.printConfig(config, 29, new byte[]{0x01});
        // Two-byte values are read high byte first: 0x01 0x2C gives 300, and 0x01 0x80 below gives
        // 384.
        ConfigBean.printConfig(config, 30, new byte[]{0x01, 0x2C});
        ConfigBean.printConfig(config, 18, new byte[]{0x05});
        ConfigBean.printConfig(config, 10, new byte[]{0x01, (byte) 0x80});
        assertEquals("10000000", config.partSupport);
        assertEquals(300, config.maxCompress);
        assertEquals("10100000", config.slicer);
        assertEquals(384, config.printerWidth);
    }
}
