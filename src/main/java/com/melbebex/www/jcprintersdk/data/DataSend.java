/*
 * Builds framed commands and exchanges them with the printer over plain streams. command frames
 * any body; getCompressCommand and the two senders build their bodies on top of it. The senders
 * write a frame and then collect whatever readReply gathers in its time window. A reply is matched
 * to its request only by searching it for a header.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrintLog;
import com.melbebex.www.jcprintersdk.bean.SendPageSizeBean;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Host to printer commands: 55 55 CMD lenHi lenLo body X AA AA, X the XOR of CMD, the length and
 * the body. The printer answers 55 55 CMD LEN body X AA AA.
 */
public class DataSend {
    public static final int PAGE_SIZE = 0x13, PAGE_SIZE_REPLY = 0x14, COMPRESSED = 0x8B, PROGRESS = 0xA3;
    public static final Object sendDataLock = new Object();
    /**
     * How long readReply waits for the first byte.
     */
    private static final int REPLY_TIMEOUT_MS = 2000;

    /**
     * The length is two big-endian bytes, so a body can have at most 65535 bytes. Cmd A3 with body
     * 00 05 gives 55 55 A3 00 02 00 05 A4 AA AA, where A4 = A3^00^02^00^05.
     */
    public static byte[] command(int cmd, byte[] body) {
        byte[] frame = new byte[body.length + 8];
        frame[0] = frame[1] = 0x55;
        frame[2] = (byte) cmd;
        frame[3] = (byte) (body.length >> 8);
        frame[4] = (byte) body.length;
        System.arraycopy(body, 0, frame, 5, body.length);
        byte x = 0;
        // The XOR starts at the command byte and covers the length and the body, but not the
        // leading 55 55.
        for (int i = 2; i < body.length + 5; i++) x ^= frame[i];
        frame[body.length + 5] = x;
        frame[body.length + 6] = frame[body.length + 7] = (byte) 0xAA;
        return frame;
    }

    /** A batch of LZO1X data with its index in the page. */
    public static byte[] getCompressCommand(byte[] lzo, int batchIndex) {
        // The batch index goes in front of the data as two big-endian bytes.
        byte[] body = new byte[lzo.length + 2];
        body[0] = (byte) (batchIndex >> 8);
        body[1] = (byte) batchIndex;
        System.arraycopy(lzo, 0, body, 2, lzo.length);
        return command(COMPRESSED, body);
    }

    /** True when the printer has sent something (waits up to 20 ms for it). */
    public static boolean waitResponse(InputStream input) {
        try {
            // Checks up to 10 times, 2 ms apart; an I/O error or an interrupt counts as nothing
            // sent.
            for (int i = 0; i < 10 && input.available() == 0; i++) Thread.sleep(2);
            return input.available() > 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** Asks the printer for its progress; its reply, or null when none comes. */
    public static byte[] printCompressWaitPageNumber(OutputStream output, InputStream input, int index) {
        try {
            output.write(command(PROGRESS, new byte[]{(byte) (index >> 8), (byte) index}));
            PrintLog.debug("DataSend", "printCompressWaitPageNumber", "a3 " + index);
            // The raw reply can hold more than one frame, so callers search it for headers.
            return readReply(input);
        } catch (IOException e) {
            return null;
        }
    }

    /** 0 when the printer takes the page size, else its answer (-1: no answer). */
    public static int sendPageSize(SendPageSizeBean bean, OutputStream output, InputStream input, Object jobContext) {
        // diffIndex -1 goes out as FF FF.
        byte[] body = {(byte) (bean.height >> 8), (byte) bean.height, (byte) (bean.width >> 8), (byte) bean.width,
                (byte) (bean.copies >> 8), (byte) bean.copies, (byte) bean.reserved, (byte) (bean.slice ? 1 : 0),
                (byte) bean.sliceIndex, (byte) (bean.fullPageMode ? 1 : 0), (byte) (bean.diffIndex >> 8), (byte) bean.diffIndex};
        try {
            output.write(command(PAGE_SIZE, body));
            PrintLog.debug("DataSend", "sendPageSize", jobContext + " " + bean.height + "x" + bean.width);
            byte[] reply = readReply(input);
            int i = DataResloveUtil.getByteIndexOf(reply, new byte[]{0x55, 0x55, PAGE_SIZE_REPLY});
            // The answer is the first body byte after 55 55 14 LEN. A missing reply (null, which
            // getByteIndexOf treats as no match) or a reply too short for that byte gives -1.
            return i == -1 || reply.length <= i + 4 ? -1 : reply[i + 4];
        } catch (IOException e) {
            return -1;
        }
    }

    /** What the printer sends within the timeout, read until it pauses; null when nothing comes. */
    private static byte[] readReply(InputStream input) throws IOException {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // The deadline covers only the wait for the first byte. After that, reading goes on while
        // more bytes are available, with 3 ms pauses so a frame that arrives in pieces is read
        // whole.
        long end = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        try {
            while (input.available() == 0 && System.currentTimeMillis() < end) Thread.sleep(1);
            while (input.available() > 0) {
                byte[] buffer = new byte[input.available()];
                // Only the count that read returns is kept.
                reply.write(buffer, 0, input.read(buffer));
                Thread.sleep(3);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and keeps whatever was read so far.
            Thread.currentThread().interrupt();
        }
        // Returns null, not an empty array, when nothing came; callers treat null as no reply.
        return reply.size() == 0 ? null : reply.toByteArray();
    }
}
