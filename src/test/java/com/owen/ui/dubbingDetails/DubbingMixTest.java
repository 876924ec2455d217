package com.owen.ui.dubbingDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.owen.host.AppHost;
import com.owen.model.DubbingItemEntity;
import com.owen.utils.FFmpegUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the dubbing's preview rests on: the command FFmpegUtil builds lays the lines' recordings
 * over the clip's background sound, and the ffmpeg program makes of it a video with pictures and
 * sound.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingMixTest {

    /** A take of the microphone (the host's) as MediaRecorderUtils makes it, of the given length. */
    private static String record(long millis) throws Exception {
        String path = XFileUtil.createRecorderFileInBox();
        MediaRecorder recorder = new MediaRecorder();
        recorder.setOutputFile(path);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(44100);
        recorder.prepare();
        recorder.start();
        AppHost.run(millis);
        recorder.stop();
        recorder.release();
        return path;
    }

    private static DubbingItemEntity line(int start, int end, String recording) {
        DubbingItemEntity line = new DubbingItemEntity();
        line.setStart_time(start);
        line.setEnd_time(end);
        line.setWait_time(end - start);
        line.setDubbingPath(recording);
        return line;
    }

    @Test
    public void theRecordingsAreMixedIntoTheClipsBackgroundSoundAsAVideo() throws Exception {
        List<DubbingItemEntity> lines = new ArrayList<>();
        lines.add(line(200, 1200, record(1500)));
        lines.add(line(1500, 2600, record(1600)));
        String background = new File("stubs/server/files/dubbing/hello/bg.mp4").getAbsolutePath();
        File out = new File(XFileUtil.createMP4FileInBox());

        assertEquals(0, FFmpeg.execute(FFmpegUtil.mediaMux(background, lines, out.getPath())));
        assertTrue(out.length() > 0);
        // the result has the clip's pictures and a sound, each to be decoded
        assertEquals(0, FFmpeg.execute(new String[]{"-v", "error", "-i", out.getPath(), "-map", "0:v:0", "-map", "0:a:0", "-f", "null", "-"}));
    }
}
