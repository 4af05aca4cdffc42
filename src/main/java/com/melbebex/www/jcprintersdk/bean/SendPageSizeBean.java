/*
 * Holds the values that DataSend.sendPageSize writes into its page-size body. Height, width,
 * copies and diffIndex go as two big-endian bytes each, reserved and sliceIndex as one byte each,
 * and the two flags as 1 or 0.
 */
package com.melbebex.www.jcprintersdk.bean;

public class SendPageSizeBean {
    public final int height, width, copies, reserved, sliceIndex, diffIndex;
    public final boolean slice, fullPageMode;

    public SendPageSizeBean(int height, int width, int copies, int reserved, boolean slice, int sliceIndex,
                            boolean fullPageMode, int diffIndex) {
        this.height = height;
        this.width = width;
        this.copies = copies;
        this.reserved = reserved;
        this.slice = slice;
        this.sliceIndex = sliceIndex;
        this.fullPageMode = fullPageMode;
        this.diffIndex = diffIndex;
    }
}
