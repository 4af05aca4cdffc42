package com.niimbot.printsdk.minilzo;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoCompressor;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;

import java.util.Arrays;

/**
 * Stand-in for the printer SDK's miniLZO binding (served by no registry): raw LZO1X-1 through
 * org.anarres.lzo:lzo-core.
 */
public class Minilzo {
    public static byte[] compress(byte[] src, int len) {
        LzoCompressor compressor = LzoLibrary.getInstance().newCompressor(LzoAlgorithm.LZO1X, null);
        byte[] out = new byte[len + compressor.getCompressionOverhead(len)];
        lzo_uintp outLen = new lzo_uintp();
        compressor.compress(src, 0, len, out, 0, outLen);
        return Arrays.copyOf(out, outLen.value);
    }
}
