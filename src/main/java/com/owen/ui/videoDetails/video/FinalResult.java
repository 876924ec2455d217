/*
 * Holds a return code and total score, and prints both in toString.
 */
package com.owen.ui.videoDetails.video;

public class FinalResult extends Result {
	public int ret;

    public float total_score;

    @Override
  public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }

}
