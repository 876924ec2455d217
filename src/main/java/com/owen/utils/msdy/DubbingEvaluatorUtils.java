/*
 * Scores a list of recorded dubbing items with the iFlytek speech evaluator, feeding it one merged
 * audio file instead of live microphone input. The constructor copies the items and picks a
 * progress dialog. start() configures a fresh evaluator and shows the dialog. evaluating() then
 * joins every item's text into one reference passage and has FFmpeg mix the items' audio into a
 * cached file. When FFmpeg succeeds, the file is streamed to the evaluator. The evaluator listener
 * parses the total score from the XML result and next() closes the dialog and reports it. The
 * dialog's showing state doubles as the run flag, and setListener must be called before start
 * because next() calls the listener directly.
 */
package com.owen.utils.msdy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.NumberUtils;
import com.owen.MyApp;
import com.owen.model.DubbingItemEntity;
import com.owen.utils.FFmpegUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 评分
 */
public class DubbingEvaluatorUtils {
    private Context context;
    private SpeechEvaluator mIse;
    //录音列表
    private List<DubbingItemEntity> list;
    private Dialog dialog;

    private Listener listener;

    //合成音频的临时目录
    private List<String> listTemp = new ArrayList<>();

    /**
     * The caller's list is copied, so later changes to it do not change what gets scored; a null
     * dialog is replaced by a loading dialog.
     */
    public DubbingEvaluatorUtils(Context context, List<DubbingItemEntity> list, Dialog dialog) {
        this.context = context;
        this.list = new ArrayList<>();
        this.list.addAll(list);
        this.dialog = dialog;
        if (dialog == null) {
            this.dialog = DialogUtils.getLoadingDialog(context, "提交打分中...");
        }
    }

    /**
     * Builds a new evaluator on every call, so each start() scores with its own instance and
     * parameter set.
     */
    private void setParams() {
        mIse = SpeechEvaluator.createEvaluator(context, null);
        // 评测语言
        mIse.setParameter("language", "en_us");
        // 设置评测ent类型
        mIse.setParameter("ent", "en_vip");
        mIse.setParameter("category", "read_chapter");
        // 设置字符编码格式
        mIse.setParameter("text_encoding", "utf-8");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIse.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIse.setParameter("vad_eos", "5000");
        // 设置评测时长（毫秒）：var=［-1，[6000,180000]］，-1代表在mic_timeout指定的时长内采集音频， [6000,180000]代表采集的时长，范围为 [6000,180000]，单位：毫秒。vad_bos和vad_eos将在open_mic=true时不起作用。
        mIse.setParameter("speech_timeout", "-1");
        // 设置结果等级（中文仅支持complete）
        mIse.setParameter("result_level", "plain");
        mIse.setParameter("aue", "opus");
        // start() overwrites this with aac right after setParams returns, so the wav value here
        // never reaches an evaluation started through start().
        mIse.setParameter("audio_format", "wav");

        // 设置评测时评测模型分组
        mIse.setParameter("group", "pupil");
        // 设置评测服务：ise
        mIse.setParameter("subject", "ise");
        // 设置标点是否生效(0不生效，1在分词处生效，2在尾部生效， 3全生效)
        mIse.setParameter("plev", "0");
        // 合作方NNAT/DNN/GMM的提纯处理
        mIse.setParameter("ise_unite", "1");
        // 合作方rstcd字段标准输出，即输出原始dp_message
        mIse.setParameter("rst", "entirety");
        // 合作方提供的整句和单词得分，响应耗时会增加，默认不返回
        mIse.setParameter("extra_ability", "syll_phone_err_msg;pitch;multi_dimension");
        // Pairs with evaluating(), which hands the evaluator audio bytes through writeAudio rather
        // than letting it record.
        mIse.setParameter("audio_source", "-1");
    }

    public void start() {
        setParams();
        // Must come after setParams(), which sets audio_format to wav; the later call wins.
        mIse.setParameter("audio_format", "aac");

        // Dismissing then showing resets the dialog, and evaluating() only proceeds while it is
        // showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        evaluating();
    }

    private void evaluating() {
        // If the dialog was dismissed before this point, nothing is muxed or scored.
        if (!dialog.isShowing()) return;
        //录音单词&句子列表当一个字符串传给讯飞打分
        String result = list.stream()
                .map(item -> {
                    // Each non-empty text gets a period unless it already ends in a non-letter,
                    // and the pieces are joined with no separator. For example, "Hello" and "How
                    // are you?" become "Hello.How are you?". The length check keeps empty texts
                    // away from isEndWithPunctuation.
                    String text = item.getText();
                    if (text.length() > 0 && !isEndWithPunctuation(text)) {
                        text += ".";
                    }
                    return text;
                })
                .collect(Collectors.joining());
        // Every run writes to the same cache file, which is deleted first so FFmpeg produces a
        // fresh mix.
        File file = new File(MyApp.getMyApp().getCacheDir(), "tmp.wav");
        file.delete();
        String command = FFmpegUtil.mediaMux(list, file.getAbsolutePath());
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // 0 表示合成成功
                if (returnCode == 0) {
                    // The audio path is set before startEvaluating so that it applies to this
                    // session.
                    mIse.setParameter("ise_audio_path", file.getAbsolutePath());
                    mIse.startEvaluating(result, null, evaluatorListener);
                    // The whole mixed file is read into memory and written in one call, then
                    // stopEvaluating marks the end of input so the evaluator can produce its final
                    // result.
                    byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
                    if (bytes != null) {
                        try {
                            // sleep is a static method, so this pauses the current callback thread
                            // for 100 ms; the new Thread object itself never runs.
                            Thread t = new Thread();
                            t.sleep(100);
                        } catch (InterruptedException e) {
                            Log.d("CXY", "InterruptedException :" + e);
                        }
                        mIse.writeAudio(bytes, 0, bytes.length);
                        mIse.stopEvaluating();
                    }
                } else {
                    // On a mux failure the listener is never called; only the dialog is closed and
                    // a toast is shown.
                    dialog.dismiss();
                    ToastUtils.showLong("打分失败!");
                }
            }
        });
    }

    /**
     * 检查该字符串末尾是否为标点
     *
     * @param text 需要检查的字符
     */
    private static boolean isEndWithPunctuation(String text) {
        // Only ASCII A–Z and a–z count as letters, so text ending in a digit, a space or an
        // accented letter counts as punctuation. For example, "page 2" gets no period appended.
        // The caller must pass a non-empty string.
        char c = text.charAt(text.length() - 1);
        if (c >= 65 && c <= 90) {
            return false;
        }
        if (c >= 97 && c <= 122) {
            return false;
        }
        return true;
    }

    /**
     * Closes the dialog, converts the score string with NumberUtils and hands the number to the
     * listener.
     */
    private void next(String result) {
        dialog.dismiss();
        double score = NumberUtils.getDoubleFromString(result, 0);
        Log.e("MSDY", "总分数:" + score);
        listener.OnEnd(score);
    }

    private EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final result is parsed for a total score; any intermediate result is
            // ignored while waiting for the last one.
            if (isLast) {
                String score = parse(result.getResultString());
                next(score);
            } else {
                Log.d("MSDY", "isLast=false");
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.e("MSDY", "打分异常:" + error.toString());
            // Errors are reported as a score of 0, so the listener cannot tell a failure apart
            // from a real zero score.
            next("0");
        }

        /**
         * 注：以下回调接口，默认无需关注，可根据需求自行选择。
         */
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // 当前正在说话，音量大小即为volume，data为包含数据的字节数组，数据格式：pcm。
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * Walks the XML and returns the value attribute of the first total_score start tag. For
     * example, <total_score value="85.3"/> yields "85.3". Empty input returns null; a parse error
     * or a missing tag returns "0".
     */
    public static String parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        StringReader reader = new StringReader(result);
        try {
            parser.setInput(reader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("total_score".equals(parser.getName())) {
                        return parser.getAttributeValue(null, "value");
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return "0";

    }

    /**
     * Returns this so that it can be chained with the constructor and start().
     */
    public DubbingEvaluatorUtils setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        void OnEnd(double score);
    }

}
