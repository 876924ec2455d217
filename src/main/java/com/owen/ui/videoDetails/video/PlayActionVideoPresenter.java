/*
 * Drives an interactive branching video in which each part of an ActionVideoInfo plays a clip and
 * overlays image blocks scaled from a base design size to the screen height. The field index
 * selects the current part. Tapping a jump block, finishing a drag puzzle or getting a
 * speech-evaluation score sets the next index, and play() then either starts that part or handles
 * the -1 and -2 sentinels. The presenter registers itself as the click and touch listener on the
 * block views it creates, so all interaction returns here. It also posts collection, study-time
 * and progress-rate requests to the server.
 */
package com.owen.ui.videoDetails.video;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BasePresenter;
import com.owen.ui.videoDetails.video.entity.ActionVideoInfo;
import com.owen.ui.videoDetails.video.xml.XmlResultParser;
import com.owen.utils.audio.SoundPlayer;

import java.math.BigDecimal;
import java.util.List;

public class PlayActionVideoPresenter extends BasePresenter<PlayActionVideoView> implements View.OnTouchListener, View.OnClickListener, InitListener {
    /**
     * Counts the puzzle blocks placed on their targets in the current part. It is reset when a
     * type 3 part loads and compared with that part's block count to decide when to advance.
     */
    int wcout = 0;
    private ActionVideoInfo info;
    private String path;
    private int heightPixels;
    private int widthPixels;
    /**
     * Position in info.getParts(); -1 and -2 are sentinels that play() handles instead of indexing
     * the list.
     */
    private int index = 0;
    /**
     * Snap tolerance in pixels: a dropped block counts as placed when both its left and top are
     * less than 50 px from the target.
     */
    private int offset = 50;
    /**
     * Screen pixels per base-design unit, set in init and applied by calculateW and calculateH.
     */
    private float scaleX;
    private float scaleY;
    private float score;
    private String id1;

    public int getIndex(){
        return index;
    }

    /**
     * Must run before any other method, because it sets path, info and both scales. Example: a
     * screen height of 1080 with base 960x540 gives scaleY 2.0 and width 1080/(540/960)=1920, so
     * scaleX is also 2.0; the base aspect ratio is kept.
     */
    public void init(String path, final ActionVideoInfo info) {
        this.path = path;
        this.info = info;
        heightPixels = XScreenUtils.getScreenHeight(mContext);
        scaleY = (float) heightPixels / (float) info.getBaseH();
        widthPixels = (int) ((float) heightPixels / ((float) info.getBaseH() / (float) info.getBaseW()));
        scaleX = (float) widthPixels / (float) info.getBaseW();
        getView().updateSize(widthPixels,heightPixels);
        uploadProgress(getView().id());
        play();
    }

    /**
     * For a real index it clears the previous part's blocks before starting the new clip, so stale
     * blocks never overlay it; the clip URL is path plus the part's relative video name. -2
     * reports progress, and -1 shows the exit prompt only while a view is attached.
     */
    private void play() {
        if (index!=-1&&index!=-2) {
            getView().clearBlock();
            getView().play(path + info.getParts().get(index).getVideo());
            loadBlock(info.getParts().get(index));
        } else {
            if (index==-2){
                uploadProgress(getView().id(),2);
            }else if (index==-1&&getView() != null){
                getView().showExit();
            }
        }
    }

    /**
     * Type 2 parts get tappable blocks, and type 3 parts get their target drawn before the
     * draggable blocks. Type 4 only prepares the evaluator, which is created once and reused;
     * recording starts later in startSpeech.
     */
    private void loadBlock(ActionVideoInfo.PartsBean partsBean) {
        if (partsBean.getType() == 2) {//跳转、终止
            loadImg(partsBean.getBlock());
        } else if (partsBean.getType() == 3) {//拼图
            draw(partsBean.getTarget());
            loadImg(partsBean.getBlock());
            wcout = 0;
        } else if (partsBean.getType() == 4) {//语音
            if (engine == null) {
                engine = SpeechEvaluator.createEvaluator(mContext.getApplicationContext(), null);
                engine.setParameter("language", language);
                engine.setParameter("category", category);
                engine.setParameter("result_level", resultLevel);
                engine.setParameter("vad_bos", "15000");
                engine.setParameter("vad_eos", "1800");
                engine.setParameter("text_encoding", "utf-8");
                engine.setParameter("speech_timeout", "-1");
                engine.setParameter("audio_format", "wav");
                // The evaluator writes the recorded audio to msc/ise.wav under the app cache
                // directory.
                engine.setParameter("ise_audio_path", mContext.getCacheDir().getAbsolutePath() + "/msc/ise.wav");
            }
        }
    }

    /**
     * A null list means the part has no blocks, so nothing is drawn and setData is not called.
     */
    private void loadImg(List<ActionVideoInfo.PartsBean.BlockBean> list) {
        if(list==null){
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            draw(list.get(i));
        }
        ((PlayActionVideoView) getView()).setData(list);
    }

    /*
     按缩放比例添加方块图片
     */
    private void draw(ActionVideoInfo.PartsBean.BlockBean entity) {
        if (entity == null) {
            return;
        }
        // Size and margins are scaled from base units, e.g. left 100 at scaleX 2.0 becomes
        // leftMargin 200. The bean is stored in the tag under R.id.btn_yy so the listeners can
        // recover it.
        ImageView iv = new ImageView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(calculateW(entity.getWidth()), calculateH(entity.getHeight()));
        lp.leftMargin = calculateW(entity.getLeft());
        lp.topMargin = calculateH(entity.getTop());
        iv.setLayoutParams(lp);
        X.image().loadFitImage(mContext, path + entity.getImage(), iv);
        if (entity.getType() == 3) {
            iv.setOnTouchListener(this);
            // A long-clickable view consumes ACTION_DOWN in its own onTouchEvent, which keeps the
            // MOVE and UP events coming even though onTouch returns false.
            iv.setLongClickable(true);
        } else if (entity.getType() == 2) {
            iv.setOnClickListener(this);
        }
        iv.setTag(R.id.btn_yy, entity);
        getView().addBlock(iv);

    }


    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()){
        }
        // Blocks with an empty selected value advance at once, and others advance after a 1 s
        // delay on a main-thread Handler. A next value of -1 keeps the current part playing.
        final ActionVideoInfo.PartsBean.BlockBean blockBean = (ActionVideoInfo.PartsBean.BlockBean) v.getTag(R.id.btn_yy);
        if(TextUtils.isEmpty(blockBean.getSelected())){
            if (blockBean.getNext()!=-1) {
                index = blockBean.getNext();
                play();
            }
        }else {
            if (blockBean.getNext()!=-1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        index = blockBean.getNext();
                        play();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Follows the current part's next link, so index must be a valid list position.
     */
    public void playNext(){
        index = info.getParts().get(index).getNext();
        play();
    }

    public void playNext(int next){
        this.index = next;
        play();
    }

    /**
     * The cast truncates toward zero, e.g. 101 * 1.5 = 151.5 becomes 151.
     */
    public int calculateW(int width) {
        return (int) (width * scaleX);
    }

    public int calculateH(int height) {
        return (int) (height * scaleY);
    }

//    拖动
    private int lastX;
    private int lastY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // Raises the dragged block above its siblings so it stays visible while it is
                // moved.
                v.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX() - lastX;
                int y = (int) event.getRawY() - lastY;
                int left = v.getLeft() + x;
                int top = v.getTop() + y;
                int right = v.getRight() + x;
                int bottom = v.getBottom() + y;
                // Clamps the block fully inside widthPixels x heightPixels while keeping its size;
                // e.g. left -15 with width 100 becomes left 0, right 100.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (right > widthPixels) {
                    right = widthPixels;
                    left = right - v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (bottom > heightPixels) {
                    bottom = heightPixels;
                    top = bottom - v.getHeight();
                }
                // layout() moves the view at once, and the margins are updated too so the next
                // layout pass does not snap it back.
                v.layout(left, top, right, bottom);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                lp.leftMargin = left;
                lp.topMargin = top;
                v.setLayoutParams(lp);
                // Resets the reference point so the next MOVE applies only the new increment.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                final ActionVideoInfo.PartsBean.BlockBean blockBean = (ActionVideoInfo.PartsBean.BlockBean) v.getTag(R.id.btn_yy);
                // Near its target, the block snaps to it and is counted once, because the isFinish
                // guard stops re-counting, and its touch listener is replaced so it no longer
                // moves. Otherwise it snaps back to its own origin and is marked unfinished.
                if (isch(v, blockBean.getTarget())) {
                    toLoc(v, blockBean.getTarget());
                    if (!blockBean.isFinish()) {
                        wcout++;
                    }
                    blockBean.setFinish(true);
                    v.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                } else {
                    toLoc(v, blockBean);
                    blockBean.setFinish(false);
                }
                // Advances to the dropped block's next part once every block of the part is
                // placed; e.g. with 3 blocks, the third successful drop triggers it.
                if(index!=-1 && wcout==info.getParts().get(index).getBlock().size()){
                    getView().clearBlock();
                    playNext(blockBean.getNext());
                }
                break;
            default:
                break;

        }
        return false;
    }

    private void toLoc(View v, ActionVideoInfo.PartsBean.BlockBean blockBean) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.leftMargin = calculateW(blockBean.getLeft());
        lp.topMargin = calculateH(blockBean.getTop());
        v.setLayoutParams(lp);
    }

    /**
     * Compares the view's current left and top with the scaled target using strict bounds.
     * Example: target left 100 at scale 2.0 gives 200 px, so a view at 240 (xx 40) matches and one
     * at 250 does not.
     */
    private boolean isch(View v, ActionVideoInfo.PartsBean.BlockBean blockBean) {
        int xx = v.getLeft() - calculateW(blockBean.getLeft());
        int yy = v.getTop() - calculateH(blockBean.getTop());
        if (xx > -offset && xx < offset && yy > -offset && yy < offset) {
            return true;
        }
        return false;
    }

    /**
     * Returns false and shows the speech prompt for a type 4 part, and true otherwise. Any
     * exception, such as a sentinel index used as a list position, is caught and also yields true.
     */
    public boolean playFinish() {
        try {
            if (info.getParts().get(index).getType() == 4) {
                getView().showSpeech();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void reasartplay() {
        playNext(index);
    }

    /**
     * Scans audioNext in order and plays the first entry whose threshold is at most
     * total_score*20; if none matches, it replays the current part. Example: a score of 4.2 gives
     * 84, so with thresholds [90, 60] it takes the second entry. This needs result set by
     * startSpeech, and an empty list does nothing.
     */
    public void goonplay() {
        for (int i = 0; i < info.getParts().get(index).getAudioNext().size(); i++) {
            ActionVideoInfo.PartsBean.AudioNextBean bean = info.getParts().get(index).getAudioNext().get(i);
            if (result.total_score * 20 >= bean.getScore()) {
                playNext(bean.getNext());
                break;
            }
            if (i == info.getParts().get(index).getAudioNext().size() - 1) {
                playNext(index);
            }
        }
    }
//    评测
    private SpeechEvaluator engine;
    private String language = "en_us";//英文
    private String category = "read_sentence";//评测题型：句子
    //结果级别
    private String resultLevel = "complete";
    /**
     * Last parsed evaluation result, shared between startSpeech's callback and goonplay.
     */
    Result result;

    /**
     * Does nothing unless loadBlock has created the engine for a type 4 part. The current part's
     * audio text is sent as the reference text.
     */
    public void startSpeech() {
        if (engine != null) {
            ActionVideoInfo.PartsBean partsBean = info.getParts().get(index);
            engine.startEvaluating("[content]\n" + partsBean.getAudio(), null, new EvaluatorListener() {
                @Override
                public void onResult(EvaluatorResult evaluatorResult, boolean b) {
                    if (getView() == null) {
                        return;
                    }
                    // Only the final result (b true) is parsed. A zero score re-shows the speech
                    // prompt through playFinish; any other score is stored on the part and passed
                    // to the view.
                    if (b) {
                        XmlResultParser resultParser = new XmlResultParser();
                        result = resultParser.parse(evaluatorResult.getResultString());
                         ActionVideoInfo.PartsBean partsBean = info.getParts().get(index);
                        if(result.total_score==0){
                            playFinish();
                        }else {
                            score = (float) result.total_score;
                            partsBean.setScore(score);
                            ((PlayActionVideoView)getView()).getScore((float)result.total_score);
                        }
                    }
                }

                @Override
                public void onError(SpeechError speechError) {
                    if (getView() == null) {
                        return;
                    }
                    // Error code 20006 leads to a permission request, and every other error
                    // re-shows the speech prompt with a retry toast.
                    if (speechError.getErrorCode() == 20006) {
                        ((PlayActionVideoView) getView()).initPermission();
                    } else {
                        ((PlayActionVideoView) getView()).showSpeech();
                        XToastUtil.showToast("请重试");
                    }
                }

                @Override
                public void onBeginOfSpeech() {

                }

                @Override
                public void onEndOfSpeech() {

                }

                @Override
                public void onVolumeChanged(int i, byte[] bytes) {

                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }

            });
        }
    }

    @Override
    public void onInit(int code) {

    }

    public void stopSpeech() {
        if (engine != null) {
            engine.stopEvaluating();
        }
    }

    public void uploadProgress(String id){
        uploadProgress(id,2);
    }

    public void uploadProgress(String id,int pro) {
    }

//    收藏保存
    public void collectionSave(String id,String type,String val){
        // Posts the collection with a wait dialog. The callbacks check the view again because it
        // may detach before the response arrives, and a toast appears only on failure or error.
        if (getView()!=null) {
            BaseApi.request(BaseApi.createApi(Api.class)
                    .collectionSave(id,type,val), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    if (getView()!=null) {
                        if (!entity.isSuccess()) {
                            XToastUtil.showToast(entity.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView()!=null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getWait(mContext));
        }
    }

    /**
     * isHome becomes "1" only when progress_add_time is stored, and that stored value is sent as
     * well. The returned record id is kept in id1, which endStudyResources sends, so this request
     * should complete first.
     */
    public void saveStudyResources(String resId,String stime,String allstime){
        if (getView()!=null) {
            String isHome = "";
            String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time","");
            if(!TextUtils.isEmpty(dateByWeek)){
                isHome = "1";
            }
            BaseApi.request(BaseApi.createApiJava(Api.class)
                    .saveStudyResourcesdzs(isHome,dateByWeek,resId,"video",stime,allstime,"0"), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                        id1  = entity.getData().toString();
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView()!=null){
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }

    public void endStudyResources(String resId,String stime,String allstime){
        if (getView()!=null) {
            // Both strings must parse as numbers or Double.parseDouble throws. Example: 30 of 120
            // gives 0.25, which is sent as the percentage "25".
            double ddd= Double.parseDouble(stime)/Double.parseDouble(allstime);
            String isHome = "";
            String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time","");
            if(!TextUtils.isEmpty(dateByWeek)){
                isHome = "1";
            }
            BaseApi.request(BaseApi.createApiJava(Api.class)
                    .saveStudyResourceshd(isHome,dateByWeek,resId,id1,"video","2",stime,allstime,""+Math.round(ddd*100)), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                    id1  = entity.getData().toString();
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView()!=null){
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }

//    进度按百分比上传
    public void learningResourceRate(String id,double rate){
        // The rate fraction is truncated to an integer percentage, e.g. 0.756 becomes "75", and a
        // successful response sets the up_rate flag.
        if (getView()!=null) {
            BaseApi.request(BaseApi.createApi(Api.class)
                    .learningResourceRate(id, ""+BigDecimal.valueOf(rate).movePointRight(2).intValue()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                   if (entity.isSuccess()) {
                       XPreferenceUtil.getInstance().setBoolean("up_rate",true);
                   }
                }
            });
        }
    }

}
