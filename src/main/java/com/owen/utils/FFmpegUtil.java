/*
 * Builds the ffmpeg command lines of the dubbing feature, to be run with mobile-ffmpeg's
 * FFmpeg.execute or executeAsync. Paths are wrapped in double quotes so that they may contain
 * spaces. Lines without a recording (no dubbing path) are left out of both commands.
 *
 * mediaMux(video, lines, out) lays every recording over the video's background sound, starting at
 * its line's start time in milliseconds, keeps the video stream as it is and writes an MP4 as long
 * as the video. mediaMux(lines, out) joins the recordings one after another, in list order, into a
 * 16 kHz mono 16-bit WAV file, the audio form the speech evaluator scores.
 */
package com.owen.utils;

import android.text.TextUtils;

import com.owen.model.DubbingItemEntity;

import java.util.ArrayList;
import java.util.List;

public class FFmpegUtil {

    public static String mediaMux(String videoPath, List<DubbingItemEntity> list, String outPath) {
        List<DubbingItemEntity> records = recorded(list);
        StringBuilder cmd = new StringBuilder("-y -i ").append(quote(videoPath));
        if (records.isEmpty()) {
            return cmd.append(" -c copy ").append(quote(outPath)).toString();
        }
        for (DubbingItemEntity item : records) {
            cmd.append(" -i ").append(quote(item.getDubbingPath()));
        }
        // Each recording i (input i + 1) is delayed to its start time, then all are mixed with
        // the video's own sound. amix divides every input by the input count, so volume
        // multiplies it back to the original loudness.
        StringBuilder filter = new StringBuilder();
        StringBuilder mixInputs = new StringBuilder("[0:a]");
        for (int i = 0; i < records.size(); i++) {
            long delay = Math.max(0, Math.round(records.get(i).getStart_time()));
            filter.append('[').append(i + 1).append(":a]adelay=delays=").append(delay)
                    .append(":all=1[d").append(i).append("];");
            mixInputs.append("[d").append(i).append(']');
        }
        int inputs = records.size() + 1;
        filter.append(mixInputs).append("amix=inputs=").append(inputs)
                .append(":duration=first:dropout_transition=0,volume=").append(inputs).append("[aout]");
        return cmd.append(" -filter_complex ").append(quote(filter.toString()))
                .append(" -map 0:v -map [aout] -c:v copy -c:a aac -b:a 128k ")
                .append(quote(outPath)).toString();
    }

    public static String mediaMux(List<DubbingItemEntity> list, String outPath) {
        List<DubbingItemEntity> records = recorded(list);
        StringBuilder cmd = new StringBuilder("-y");
        if (records.isEmpty()) {
            // Nothing was recorded: one second of silence keeps the output a valid WAV file.
            return cmd.append(" -f lavfi -i anullsrc=r=16000:cl=mono -t 1 -c:a pcm_s16le ")
                    .append(quote(outPath)).toString();
        }
        for (DubbingItemEntity item : records) {
            cmd.append(" -i ").append(quote(item.getDubbingPath()));
        }
        // Every input is first brought to 16 kHz mono, since concat needs matching formats.
        StringBuilder filter = new StringBuilder();
        StringBuilder concatInputs = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            filter.append('[').append(i).append(":a]aresample=16000,aformat=sample_fmts=s16:channel_layouts=mono[s")
                    .append(i).append("];");
            concatInputs.append("[s").append(i).append(']');
        }
        filter.append(concatInputs).append("concat=n=").append(records.size()).append(":v=0:a=1[aout]");
        return cmd.append(" -filter_complex ").append(quote(filter.toString()))
                .append(" -map [aout] -ar 16000 -ac 1 -c:a pcm_s16le ")
                .append(quote(outPath)).toString();
    }

    private static List<DubbingItemEntity> recorded(List<DubbingItemEntity> list) {
        List<DubbingItemEntity> records = new ArrayList<>();
        if (list != null) {
            for (DubbingItemEntity item : list) {
                if (item != null && !TextUtils.isEmpty(item.getDubbingPath())) {
                    records.add(item);
                }
            }
        }
        return records;
    }

    private static String quote(String path) {
        return "\"" + path + "\"";
    }
}
