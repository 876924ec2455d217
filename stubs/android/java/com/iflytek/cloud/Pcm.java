/*
 * Part of the iFlytek speech SDK stand-in written for this project: helpers for the 16 kHz mono
 * 16-bit little-endian PCM both engines use, i.e. saving it as raw PCM or WAV, turning a WAV file's
 * bytes into that PCM, and measuring loudness, zero crossings and whether a stretch sounds voiced.
 */
package com.iflytek.cloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class Pcm {
    static final int RATE = 16000;
    /** Bytes in 10 ms, the unit of the evaluator's positions. */
    static final int FRAME_BYTES = RATE / 100 * 2;

    private Pcm() {
    }

    /**
     * Writes pcm to path, behind a WAV header unless format is "pcm"; missing folders are made.
     */
    static void save(String path, byte[] pcm, String format) throws IOException {
        File file = new File(path);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!"pcm".equalsIgnoreCase(format)) {
                out.write(wavHeader(pcm.length));
            }
            out.write(pcm);
        }
    }

    static byte[] wavHeader(int dataLength) {
        byte[] h = new byte[44];
        ascii(h, 0, "RIFF");
        int32(h, 4, dataLength + 36);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        int32(h, 16, 16);
        int16(h, 20, 1);
        int16(h, 22, 1);
        int32(h, 24, RATE);
        int32(h, 28, RATE * 2);
        int16(h, 32, 2);
        int16(h, 34, 16);
        ascii(h, 36, "data");
        int32(h, 40, dataLength);
        return h;
    }

    /**
     * Bytes of a 16-bit PCM WAV file turned into 16 kHz mono PCM (channels averaged, samples picked
     * at the nearest position); bytes that are not a RIFF file are taken as that PCM already.
     */
    static byte[] toMono16k(byte[] data) {
        if (data.length < 12 || !"RIFF".equals(new String(data, 0, 4)) || !"WAVE".equals(new String(data, 8, 4))) {
            return data;
        }
        int channels = 1, rate = RATE, bits = 16, pos = 12;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4);
            int size = int32(data, pos + 4);
            int body = pos + 8;
            if ("fmt ".equals(id)) {
                channels = Math.max(1, int16(data, body + 2));
                rate = int32(data, body + 4);
                bits = int16(data, body + 14);
            } else if ("data".equals(id)) {
                int end = size < 0 || body + size > data.length ? data.length : body + size;
                if (bits != 16) {
                    return new byte[0];
                }
                int inFrames = (end - body) / (2 * channels);
                int outFrames = (int) ((long) inFrames * RATE / rate);
                byte[] out = new byte[outFrames * 2];
                for (int i = 0; i < outFrames; i++) {
                    int src = body + (int) ((long) i * rate / RATE) * 2 * channels;
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += (short) int16(data, src + 2 * c);
                    }
                    int16(out, 2 * i, sum / channels);
                }
                return out;
            }
            pos = body + size + (size & 1);
        }
        return new byte[0];
    }

    static int sample(byte[] pcm, int byteIndex) {
        return (short) ((pcm[byteIndex] & 0xff) | (pcm[byteIndex + 1] << 8));
    }

    /** Root mean square of the samples in [off, off+len), 0-32768. */
    static double rms(byte[] pcm, int off, int len) {
        int n = len / 2;
        if (n == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            double s = sample(pcm, off + 2 * i);
            sum += s * s;
        }
        return Math.sqrt(sum / n);
    }

    /** Share of neighbouring sample pairs whose signs differ, 0-1. */
    static double zeroCrossings(byte[] pcm, int off, int len) {
        int n = len / 2;
        if (n < 2) {
            return 0;
        }
        int crossings = 0;
        for (int i = 1; i < n; i++) {
            if ((sample(pcm, off + 2 * i - 2) >= 0) != (sample(pcm, off + 2 * i) >= 0)) {
                crossings++;
            }
        }
        return crossings / (double) (n - 1);
    }

    /** Loudness in dB below full scale, floored at -90. */
    static double decibels(double rms) {
        return rms <= 1 ? -90 : 20 * Math.log10(rms / 32768.0);
    }

    /**
     * A stretch sounds voiced when it is louder than about -40 dBFS and its zero-crossing rate is
     * that of a pitched sound rather than of hiss or noise.
     */
    static boolean voiced(byte[] pcm, int off, int len) {
        return rms(pcm, off, len) >= 330 && zeroCrossings(pcm, off, len) <= 0.3;
    }

    /** The SDK's 0-30 volume scale: -60 dBFS and below is 0, full scale is 30. */
    static int volume(byte[] pcm, int off, int len) {
        return (int) Math.max(0, Math.min(30, (decibels(rms(pcm, off, len)) + 60) / 2));
    }

    private static void ascii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void int32(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    static void int16(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private static int int32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static int int16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }
}
