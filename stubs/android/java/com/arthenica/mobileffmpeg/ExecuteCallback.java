/*
 * Stand-in for mobile-ffmpeg's ExecuteCallback, written for this project: told the id and return
 * code of an asynchronous execution once it ends, on the main thread.
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
