/*
 * Builds and counts line records and compares two pages row by row to find the lines that changed.
 * diffPages flattens both pages into their packets and walks the rows once. It gathers changed
 * records into packets and closes a segment every packetSize changed lines or at the last row.
 */
package com.melbebex.www.jcprintersdk;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Line records, the unit of page data: 85 rowHi rowLo n, then the line's n bytes of pixels
 * (bit 7 of byte 0 is the leftmost pixel, 1 = black).
 */
public class PageDiffUtil {
    public static final int LINE = 0x85;

    /**
     * Only the low 16 bits of row and the low 8 bits of the length are kept; row 300 with 2 pixel
     * bytes gives 85 01 2C 02 and then the pixels.
     */
    public static byte[] lineRecord(int row, byte[] pixels) {
        byte[] record = new byte[4 + pixels.length];
        record[0] = (byte) LINE;
        record[1] = (byte) (row >> 8);
        record[2] = (byte) row;
        record[3] = (byte) pixels.length;
        System.arraycopy(pixels, 0, record, 4, pixels.length);
        return record;
    }

    /** The line records in data. */
    public static int countLines(byte[] data) {
        int lines = 0;
        // Each step skips the 4 header bytes plus the length byte's value, so records of 2 and 3
        // pixel bytes start at 0 and 6. The count stops at a byte that is not 85 or when no whole
        // header remains.
        for (int i = 0; i + 3 < data.length; i += 4 + (data[i + 3] & 0xFF)) {
            if ((data[i] & 0xFF) != LINE) break;
            lines++;
        }
        return lines;
    }

    /**
     * The lines of cur that differ from prev, in segments of at most packetSize lines; sets
     * cur.diffIndex to their count. Nothing is diffed (diffIndex stays -1) when the job is not
     * going on or the page is not below maxPacket lines.
     */
    public static PageData.PageSegment[] diffPages(PageData cur, PageData prev, int diffMode, boolean goOn, int maxPacket, int packetSize) {
        // This path returns an empty array, never null.
        if (!goOn || cur.pageHeight >= maxPacket) return new PageData.PageSegment[0];
        List<byte[]> curLines = lines(cur), prevLines = lines(prev);
        List<PageData.PageSegment> segments = new ArrayList<>();
        List<PageData.PacketData> packets = new ArrayList<>();
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        int inSegment = 0, changed = 0;
        for (int row = 0; row < curLines.size(); row++) {
            // Rows are matched by index, so prev needs at least as many line packets as cur.
            boolean differs = !Arrays.equals(curLines.get(row), prevLines.get(row));
            if (differs) {
                run.write(curLines.get(row), 0, curLines.get(row).length);
                inSegment++;
                changed++;
            }
            // With diffMode 1, rows 3 to 5 changed and row 6 not, rows 3 to 5 go out as one
            // packet; with diffMode 0 each row becomes its own packet.
            boolean endRun = !differs || diffMode == 0 || inSegment == packetSize || row == curLines.size() - 1;
            if (endRun && run.size() > 0) {
                packets.add(new PageData.PacketData(run.toByteArray()));
                run.reset();
            }
            // Only changed rows count toward a segment, so one segment can span many rows of the
            // page.
            if (inSegment == packetSize || (row == curLines.size() - 1 && inSegment > 0)) {
                PageData.PageSegment segment = new PageData.PageSegment();
                segment.packets = packets.toArray(new PageData.PacketData[0]);
                segment.packetCount = inSegment;
                segments.add(segment);
                packets.clear();
                inSegment = 0;
            }
        }
        // Counts every changed row across all segments.
        cur.diffIndex = changed;
        return segments.toArray(new PageData.PageSegment[0]);
    }

    private static List<byte[]> lines(PageData page) {
        List<byte[]> lines = new ArrayList<>();
        for (PageData.PageSegment segment : page.segments) {
            for (PageData.PacketData packet : segment.packets) lines.add(packet.bytes);
        }
        return lines;
    }
}
