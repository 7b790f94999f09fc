package com.galrero.mhdcx.data;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib streams for trade blocks. Both return the output length, or -1 when out is too small or
 * the input is not a complete zlib stream.
 */
public final class Compressor {

    public static int compress(byte[] in, int len, byte[] out) {
        Deflater deflater = new Deflater();
        deflater.setInput(in, 0, len);
        deflater.finish();
        int n = deflater.deflate(out);
        boolean done = deflater.finished();
        deflater.end();
        return done ? n : -1;
    }

    public static int decompress(byte[] in, int len, byte[] out) {
        Inflater inflater = new Inflater();
        inflater.setInput(in, 0, len);
        int n;
        try {
            n = inflater.inflate(out);
            if(!inflater.finished()) {
                n = -1;
            }
        } catch (DataFormatException e) {
            n = -1;
        }
        inflater.end();
        return n;
    }
}
