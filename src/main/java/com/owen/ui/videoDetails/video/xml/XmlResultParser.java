/*
 * Reads the iFlytek evaluator's XML result into a Result. A normal result carries the score on its
 * read_chapter element (total_score and is_rejected attributes, the element SpeechEvaluatorUtils
 * also reads); when that attribute is missing, the value attribute of a total_score element inside
 * read_chapter is used. An error result has a FinalResult root with ret and total_score child
 * elements holding value attributes, and becomes a FinalResult. A rejected take scores 0. Empty or
 * unreadable XML gives a Result with score 0, so callers can always read total_score.
 */
package com.owen.ui.videoDetails.video.xml;

import android.text.TextUtils;
import android.util.Xml;

import com.owen.ui.videoDetails.video.FinalResult;
import com.owen.ui.videoDetails.video.Result;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XmlResultParser {

    public Result parse(String xml) {
        Result result = new Result();
        if (TextUtils.isEmpty(xml)) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            FinalResult finalResult = null;
            boolean inChapter = false;
            boolean chapterScored = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("FinalResult".equals(name)) {
                        finalResult = new FinalResult();
                    } else if (finalResult != null && "ret".equals(name)) {
                        finalResult.ret = (int) toFloat(parser.getAttributeValue(null, "value"));
                    } else if (finalResult != null && "total_score".equals(name)) {
                        float score = toFloat(parser.getAttributeValue(null, "value"));
                        // FinalResult declares its own total_score, hiding Result's; both are set
                        // so the score reads the same through either type.
                        finalResult.total_score = score;
                        ((Result) finalResult).total_score = score;
                    } else if ("read_chapter".equals(name) && !chapterScored) {
                        inChapter = true;
                        result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                        String score = parser.getAttributeValue(null, "total_score");
                        if (score != null) {
                            result.total_score = toFloat(score);
                            chapterScored = true;
                        }
                    } else if (inChapter && !chapterScored && "total_score".equals(name)) {
                        result.total_score = toFloat(parser.getAttributeValue(null, "value"));
                        chapterScored = true;
                    }
                } else if (event == XmlPullParser.END_TAG && "read_chapter".equals(parser.getName())) {
                    inChapter = false;
                }
                event = parser.next();
            }
            if (finalResult != null) {
                return finalResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.is_rejected) {
            result.total_score = 0;
        }
        return result;
    }

    private static float toFloat(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
