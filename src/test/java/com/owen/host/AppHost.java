package com.owen.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side of running the app under Robolectric (for the start and the tests): what a
 * device would give the app and Robolectric doesn't, the backend stand-in (stubs/server) it talks
 * to, and a screenshot of what it shows.
 */
public final class AppHost {
    private static Backend backend;

    private AppHost() {
    }

    /**
     * Robolectric's MediaPlayer refuses a data source it has no media info for: every one plays 3 s.
     * The app's server addresses and the cloud-file address point at the backend stand-in, started
     * on the first call. Call it before anything touches the app's BaseApi, which reads the
     * addresses once.
     */
    public static void prepare() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the device's microphone hears a child reading aloud (Robolectric's AudioRecord hears silence)
        Microphone.speak();
        Backend server = backend();
        System.setProperty("mvpframework.baseUrl", server.baseUrl());
        System.setProperty("mvpframework.hostUrl", server.hostUrl());
        System.setProperty("cloudfile.url", server.cloudUrl());
        System.setProperty("app.updateUrl", server.url() + "files/hub/");
    }

    /**
     * The backend stand-in, started on the first call and kept for the JVM (for each Robolectric
     * sandbox, which loads this class anew): tests reset() its data and read the codes it sent
     * with code(phone).
     */
    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.start();
            } catch (IOException e) {
                throw new UncheckedIOException("backend stand-in", e);
            }
        }
        return backend;
    }

    /** The last row of the stand-in's list with the field's value, or null. */
    public static JsonNode find(String list, String field, String value) {
        synchronized (backend().store()) {
            JsonNode found = null;
            for (JsonNode row : backend().store().list(list)) {
                found = value.equals(row.path(field).asText()) ? row : found;
            }
            return found;
        }
    }

    /**
     * Runs the main looper's due work, in real time, until done holds (true) or the time is up
     * (false): the server's replies come on other threads and reach the app through the main looper.
     */
    public static boolean waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            looper.idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper run the given time of scheduled work (animations, countdowns, posted tasks). */
    public static void run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long done = 0; done < millis; done += 100) {
            looper.idleFor(Duration.ofMillis(100));
        }
    }

    /** Draws the activity's window, and the dialog window over it (dimmed behind, centred), into a PNG file. */
    public static File screenshot(Activity activity, View top, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (top != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
