/*
 * Byte helpers for the printer protocol: unsigned reads, spaced upper-case hex for logs, and tag
 * bytes as unbroken hex.
 */
package com.melbebex.www.jcprintersdk.util;

public class ByteUtil {
    public static int byte2int(byte b) {
        // Unsigned value: byte FF gives 255, not -1.
        return b & 0xFF;
    }

    public static String toHexLog(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            // Bytes 0A FF log as "0A FF", because trim removes the final space.
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }

    /** The RFID tag as hex text; "" when the tag is empty or all zero (no tag). */
    public static String convertRFIDBytesToString(byte[] data) {
        boolean empty = true;
        for (byte b : data) {
            empty &= b == 0;
        }
        return empty ? "" : toHexLog(data).replace(" ", "");
    }
}
