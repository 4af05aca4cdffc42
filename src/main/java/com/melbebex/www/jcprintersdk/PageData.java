/*
 * Holds one page of line records split into segments, plus the segments of changed lines and the
 * values that go out with its page size.
 */
package com.melbebex.www.jcprintersdk;

/** A page as line records (PageDiffUtil.lineRecord), in segments of packetSize lines. */
public class PageData {
    /**
     * A diff segment's packet can hold several line records, so packetCount, not packets.length,
     * gives its lines.
     */
    public static class PageSegment {
        public PacketData[] packets;
        /** Lines in the segment. */
        public int packetCount;
    }

    public static class PacketData {
        public byte[] bytes;

        public PacketData(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public PageSegment[] segments;
    /** The changed lines against the previous page; null when there is no diff. */
    public PageSegment[] diffSegments;
    public int pageHeight;
    public int pageWidth;
    /** Lines in diffSegments, sent with the page size; -1 when there is no diff. */
    public int diffIndex = -1;
    public boolean slice;
    public int sliceIndex;
    public double carbon;
    public int rotation;
    public double paperLength;
}
