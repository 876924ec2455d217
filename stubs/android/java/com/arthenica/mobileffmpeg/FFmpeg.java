/*
 * Stand-in for mobile-ffmpeg's FFmpeg, written for this project. Instead of a bundled native
 * library it runs the ffmpeg program that the org.bytedeco:ffmpeg package ships (extracted by
 * JavaCPP's Loader) as a child process with the given arguments, logs its output, and returns its
 * exit code: 0 is Config.RETURN_CODE_SUCCESS, 255 (interrupted) Config.RETURN_CODE_CANCEL, and 1
 * when the program cannot be started. A command string is split at spaces, except inside single or
 * double quotes. Standard input is closed, so ffmpeg never waits for an answer.
 */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";
    /**
     * The extracted program's path is shared through a system property, so class loaders that load
     * this class again (e.g. test sandboxes) do not load the native libraries a second time.
     */
    private static final String PATH_PROPERTY = "mobileffmpeg.program";
    private static final AtomicLong executionIds = new AtomicLong(3000);

    public static int execute(String command) {
        return execute(parseArguments(command));
    }

    public static int execute(String[] arguments) {
        List<String> cmd = new ArrayList<>();
        try {
            cmd.add(program());
        } catch (Throwable e) {
            Log.e(TAG, "cannot extract ffmpeg: " + e);
            return 1;
        }
        cmd.addAll(Arrays.asList(arguments));
        Log.d(TAG, "running " + cmd);
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = out.readLine()) != null) {
                    Log.d(TAG, line);
                }
            }
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        } catch (Exception e) {
            Log.e(TAG, "ffmpeg failed to run: " + e);
            return 1;
        }
    }

    /**
     * Runs the command on a new thread and posts the result to the callback on the main thread.
     */
    public static long executeAsync(String command, ExecuteCallback callback) {
        return executeAsync(parseArguments(command), callback);
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = executionIds.incrementAndGet();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = execute(arguments);
            main.post(() -> callback.apply(id, code));
        }, "ffmpeg-" + id).start();
        return id;
    }

    private static synchronized String program() {
        String path = System.getProperty(PATH_PROPERTY);
        if (path == null) {
            path = org.bytedeco.javacpp.Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
            System.setProperty(PATH_PROPERTY, path);
        }
        return path;
    }

    static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inArg = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArg = true;
            } else if (Character.isWhitespace(c)) {
                if (inArg) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArg = false;
                }
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(current.toString());
        }
        return args.toArray(new String[0]);
    }
}
