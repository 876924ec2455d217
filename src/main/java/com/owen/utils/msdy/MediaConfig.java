/*
 * Holds shared audio constants for AAC encoding and decoding, microphone PCM recording and PCM
 * playback. The buffer sizes are derived once, in the static initializer, from the minimum sizes
 * the device reports. Sample rates differ by stage: the encoder and decoder use 16000 Hz, while
 * recording and playback use 44100 Hz.
 */
package com.owen.utils.msdy;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

/**
 * 录音参数
 *
 */

public class MediaConfig {

    //--------音频编码参数格式

    /**
     * 音频编码格式
     */
    public static final String A_EN_FORMAT_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;

    /**
     * 音频编码比特率
     */
    public static final int A_EN_FORMAT_BIT_RATE = 12800;

    /**
     * 音频编码采样率
     */
    public static final int A_EN_FORMAT_SAMPLE_RATE = 16000;

    /**
     * 音频编码Profile
     */
    public static final int A_EN_FORMAT_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

    /**
     * 音频最大输入长度
     */
    public static final int A_EN_FORMAT_MAX_INPUT = 16 * 1024;


    /**
     * 音频声道Count
     */
    public static final int A_EN_FORMAT_CHANNEL_COUNT = 1;


    //---------音频编码相关数值

    public static final String A_EN_MINE_TYPE = "audio/mp4a-latm";

    /**
     * The flag passed to MediaCodec.configure to open a codec as an encoder rather than a decoder.
     */
    public static final int A_EN_CONFIG_FLAG = MediaCodec.CONFIGURE_FLAG_ENCODE;

    //--------音频解码参数格式


    /**
     * 音频解码格式
     */
    public static final String A_DE_FORMAT_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;


    /**
     * 音频解码Profile
     */
    public static final int A_DE_FORMAT_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;


    /**
     * 音频解码采样率
     */
    public static final int A_DE_FORMAT_SAMPLE_RATE = 16000;


    /**
     * 音频解码Count
     */
    public static final int A_DE_FORMAT_CHANNEL_COUNT = 1;


    //--------音频录制参数

    /**
     * 采样率
     */
    public static final int A_RECORD_SAMPLE_RATE = 44100;

    /**
     * 录制采样格式
     */
    public static final int A_RECORD_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 声道
     */
    public static final int A_RECORD_CHANNEL = AudioFormat.CHANNEL_IN_DEFAULT;

    /**
     * 录制来源
     */
    public static final int A_RECORD_SOURCE = MediaRecorder.AudioSource.MIC;


    //--------缓存

    private static final int A_RECORD_MIN_BUFFER_SIZE;

    /**
     * 每次读取缓存大小
     */
    public static final int A_RECORD_READ_SIZE;

    //整形队列容器大小
    public static final int A_RECORD_BUFFER_SIZE;

    /**
     * 音频输出cache
     */
    private static final int A_TRACK_MIN_BUFFER_SIZE;


    //---------音频播放参数

    public static final int A_TRACK_SAMPLE_RATE = 44100;

    public static final int A_TRACK_STEAM_TYPE = AudioManager.STREAM_MUSIC;

    /**
     * Playback is mono, while recording uses CHANNEL_IN_DEFAULT.
     */
    public static final int A_TRACK_CHANNEL = AudioFormat.CHANNEL_OUT_MONO;

    public static final int A_TRACK_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Stream mode means PCM is written to the track in chunks while it plays.
     */
    public static final int A_TRACK_MODE = AudioTrack.MODE_STREAM;

    public static final int A_TRACK_BUFFER_SIZE;



    static {

        // getMinBufferSize returns a negative error code when the device does not support the
        // given rate, channel and format combination. In that case every size derived from it is
        // negative too.
        A_RECORD_MIN_BUFFER_SIZE = AudioRecord.getMinBufferSize(A_RECORD_SAMPLE_RATE,
                A_RECORD_CHANNEL, A_RECORD_FORMAT);

        // Each read takes exactly one minimum buffer's worth of bytes.
        A_RECORD_READ_SIZE = A_RECORD_MIN_BUFFER_SIZE;

        // The record buffer is twice the minimum; for example, a minimum of 3584 bytes gives 7168.
        A_RECORD_BUFFER_SIZE = A_RECORD_MIN_BUFFER_SIZE * 2;

        A_TRACK_MIN_BUFFER_SIZE = AudioTrack.getMinBufferSize(A_TRACK_SAMPLE_RATE,
                A_TRACK_CHANNEL, A_TRACK_FORMAT);

        // The playback buffer is likewise twice the device minimum for 44100 Hz mono 16-bit
        // output.
        A_TRACK_BUFFER_SIZE = A_TRACK_MIN_BUFFER_SIZE * 2;
    }
}
