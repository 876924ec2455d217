/*
 * Stand-in for the videoprocessor library's PCM-to-WAV converter, written for this project: copies
 * raw little-endian PCM into a new file behind a 44-byte RIFF/WAVE header built from the sample
 * rate, bytes per sample and channel count given to the constructor.
 */
package com.hw.videoprocessor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PcmToWavUtil {
    private final int sampleRate;
    private final int bytesPerSample;
    private final int channels;

    /**
     * @param channelConfig  the Android channel mask of the audio (e.g. CHANNEL_IN_STEREO); the
     *                       header takes its channel count from channels
     * @param bytesPerSample bytes in one sample of one channel, e.g. 2 for 16-bit PCM
     * @param channels       number of interleaved channels
     */
    public PcmToWavUtil(int sampleRate, int channelConfig, int bytesPerSample, int channels) {
        this.sampleRate = sampleRate;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
    }

    public void pcmToWav(String inFilename, String outFilename) throws IOException {
        long dataLength = new File(inFilename).length();
        try (InputStream in = new FileInputStream(inFilename);
             OutputStream out = new FileOutputStream(outFilename)) {
            out.write(header(dataLength));
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    private byte[] header(long dataLength) {
        int byteRate = sampleRate * channels * bytesPerSample;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);                          // size of the fmt chunk
        putShort(h, 20, 1);                         // PCM
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bytesPerSample); // block align
        putShort(h, 34, bytesPerSample * 8);        // bits per sample
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static void putShort(byte[] h, int at, int v) {
        h[at] = (byte) v;
        h[at + 1] = (byte) (v >> 8);
    }
}
