/*
 * Stand-in for mobile-ffmpeg's Config, written for this project: the return codes FFmpeg.execute
 * and the execute callbacks report.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    /** ffmpeg finished without error. */
    public static final int RETURN_CODE_SUCCESS = 0;
    /** ffmpeg was stopped before it finished (it exits with 255 when interrupted). */
    public static final int RETURN_CODE_CANCEL = 255;
}
