/*
 * Screen contract the presenter drives: it sizes the video area, adds or clears block views, plays
 * clips, shows the speech, score, permission and exit prompts, and supplies the resource id.
 */
package com.owen.ui.videoDetails.video;

import android.widget.ImageView;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.ui.videoDetails.video.entity.ActionVideoInfo;

import java.util.List;

public interface PlayActionVideoView extends IBaseView {
    void addBlock(ImageView imageView);

    void updateSize(int widthPixels, int heightPixels);


    void setData(List<ActionVideoInfo.PartsBean.BlockBean> block);

    void clearBlock();

    void play(String path);

    void success();

    void initPermission();

    void showSpeech();

    void getScore(float result);

    String id();

    void showExit();
}
