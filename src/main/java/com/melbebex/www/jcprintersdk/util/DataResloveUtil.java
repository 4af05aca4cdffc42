/*
 * Finds a byte pattern inside a reply, which is how frame headers are located in whatever the
 * printer sent.
 */
package com.melbebex.www.jcprintersdk.util;

public class DataResloveUtil {
    /** The first index of pattern in data, or -1 (also for no data). */
    public static int getByteIndexOf(byte[] data, byte[] pattern) {
        if (data == null) return -1;
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
