/*
 * Copies the first audio track of a media file into an MPEG-4 container sample by sample, using
 * MediaExtractor to read and MediaMuxer to write. Every exception is caught and printed, so
 * callers get no signal of failure.
 */
package com.owen.utils.msdy;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public class MediaMuxerUtils {
    public static void cs() {
        MediaExtractor mExtractor = null;
        MediaMuxer mMuxer = null;
        try {
            mExtractor = new MediaExtractor();
            mExtractor.setDataSource("/output_audio");
            MediaFormat audioFormat = null;
            int audioIndex = -1;
            final int trackCount = mExtractor.getTrackCount();
            // Stops at the first track whose MIME type starts with "audio/"; audioFormat then
            // holds that track's format.
            for (int i = 0; i < trackCount; i++) {
                audioFormat = mExtractor.getTrackFormat(i);
                final String mime = audioFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioIndex = i;
                    break;
                }
            }
            // A track must be selected before readSampleData returns any data.
            mExtractor.selectTrack(audioIndex);
            MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
            mMuxer = new MediaMuxer("", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Tracks must be added before start(); the muxer rejects addTrack afterwards.
            int writeAudioTrackIndexs = mMuxer.addTrack(audioFormat);
            mMuxer.start();
            // Each sample is read whole into this 500 KB buffer.
            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);
            int sampleSize;
            long audioPTS = 0;
            // readSampleData returns a negative value once the track has no more samples, which
            // ends the loop.
            while ((sampleSize = mExtractor.readSampleData(byteBuffer, 0)) >= 0) {
                mBufferInfo.size = sampleSize;
                mBufferInfo.presentationTimeUs = mExtractor.getSampleTime() + audioPTS;
                mBufferInfo.offset = 0;
                mBufferInfo.flags = mExtractor.getSampleFlags();
                mMuxer.writeSampleData(writeAudioTrackIndexs, byteBuffer, mBufferInfo);
                mExtractor.advance();//执行内部判断，标识已经读取过的帧的设为无效帧，释放buffer空间。
            }
            // stop() finalizes the container and must precede release().
            mMuxer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mMuxer != null) {
                try {
                    mMuxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mExtractor != null) {
                mExtractor.release();
            }
        }
    }

}
