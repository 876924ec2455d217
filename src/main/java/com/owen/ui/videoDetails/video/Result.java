/*
 * Score of one speech-evaluation take as read from the evaluator's XML by XmlResultParser:
 * total_score is on the evaluator's 0-5 scale for English, and is_rejected marks a take the
 * evaluator refused (for example silence or unrelated speech), whose score is 0.
 */
package com.owen.ui.videoDetails.video;

public class Result {
    public float total_score;

    public boolean is_rejected;

    @Override
    public String toString() {
        return "总分：" + total_score + (is_rejected ? "（无效录音）" : "");
    }
}
