/*
 * The constructor immediately starts a background thread that concatenates raw PCM files, in list
 * order, into savePath plus ".temp". It then converts that file into a WAV file at savePath with
 * PcmToWavUtil. The listener is told the outcome on that worker thread, not on the UI thread.
 */
package com.owen.utils.msdy;

import android.util.Log;

import com.hw.videoprocessor.util.PcmToWavUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class PcmUtils {
    List<String> fileList;
    String savePath;
    Listener listener;

    public PcmUtils(List<String> fileList, String savePath, Listener listener) {
        this.fileList = fileList;
        this.savePath = savePath;
        this.listener = listener;
        start();
    }


    private void start() {
        new Thread() {
            @Override
            public void run() {
                boolean res = false;
                try {
                    // Any old output at savePath is removed first, so a failed run does not leave
                    // a previous WAV behind.
                    new File(savePath).delete();
                    try (FileOutputStream outputStream = new FileOutputStream(savePath + ".temp")) {
                    //合并
                    byte[] buf = new byte[1024 * 16];
                    // Files are appended byte for byte in 16 KB chunks; the list order decides the
                    // order of the audio.
                    for (String s : fileList) {
                        try (FileInputStream inputStream = new FileInputStream(s)) {
                        int size;
                        while ((size = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, size);
                        }
                        inputStream.close();
                        }
                    }
                    outputStream.flush();
                    outputStream.close();
                    }
                    Log.e("MSDY", "写入文件完成");
                    //pcm 转换为wav
                    PcmToWavUtil pcmToWavUtil = new PcmToWavUtil(8000, 12, 16 / 8, 2);
                    pcmToWavUtil.pcmToWav(savePath + ".temp", savePath);
                    Log.e("MSDY", "合成文件完成");
                    res = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // res stays false if any step throws, so the listener gets false for a missing
                // input, a write error or a failed conversion alike.
                if (listener != null) listener.OnExit(res);
            }
        }.start();
    }

    public interface Listener {
        void OnExit(boolean yes);
    }

}
