/*
 * Handles the preview screen's network and file work. save uploads a placeholder cover entry and
 * the video, keeps the returned video URL, and posts it with saveDubbing. On success it marks the
 * dubbing saved and calls back into the view. saveSdCard copies the local video into the public
 * DCIM folder on a background thread. saveStudyResources and endStudyResources run as a chained
 * pair: the first returns a record id that the second sends back along with the score and
 * duration.
 */
package com.owen.ui.dubbingPreview;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.cloudFile.FileUploadCallBack;
import com.msdy.base.utils.cloudFile.FileUploadUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DubbingPreviewPresenter extends BasePresenter<DubbingPreviewView> {
    /**
     * Becomes true only after saveDubbing succeeds; from then on save refuses further uploads with
     * a toast.
     */
    private boolean isSave=false;

    public boolean isSave() {
        return isSave;
    }

    /**
     * Record id returned by saveStudyResources1. endStudyResources sends it and then replaces it
     * with its own response.
     */
    private String id1;
    public void save(String id, String video_path, String score) {
        if (getView() == null) {
            return;
        }
        if (TextUtils.isEmpty(score)) {
            return;
        }
        if (isSave) {
            XToastUtil.showToast("已经保存过了");
            return;
        }
        // The list has two entries, a fixed placeholder first and the video path second, so the
        // callback reads the video's URL from index 1.
        List<String> list = new ArrayList<>();
        list.add("封面图");
        list.add(video_path);

        FileUploadUtils.upLoadVideoList(mContext, DialogUtils.getUpload(mContext), list, new FileUploadCallBack() {
            @Override
            public void callBack(List<String> mapList) {
                // Fewer than two results means no video URL came back, so nothing is posted.
                if (EmptyUtils.isEmpty(mapList) || mapList.size() < 2) {
                    return;
                }

                // An empty video URL means the upload failed: nothing is posted and mp4Url stays
                // empty, so the next tap uploads again.
                if (TextUtils.isEmpty(mapList.get(1))){
                    return;
                }
                mp4Url = mapList.get(1);


                BaseApi.request(BaseApi.createApi(Api.class).
                        saveDubbing(id, mapList.get(1)), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        if (getView() == null) {
                            return;
                        }
                        XToastUtil.showToast(entity.getMessage());
                        // Only success sets isSave and triggers the view's save(), which then
                        // shares or copies according to isShare.
                        if (entity.isSuccess()) {
                            isSave = true;
                            getView().save();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        XToastUtil.showToast(e.getMessage());
                    }



                }, DialogUtils.getWait(mContext));
            }
        }, false);
    }
    /**
     * Empty until an upload returns a non-empty video URL; the activity checks for emptiness to
     * decide whether to upload again.
     */
    private String mp4Url = "";
    public String getMp4Url() {
        return mp4Url;
    }
    public void saveSdCard(String video_path){
        new Thread(){
            @Override
            public void run() {
                try {
                    // 获取媒体资源路径
                    File file_DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // The timestamp name keeps copies apart, and the delete clears any file
                    // already at that name before copying.
                    File file = new File(file_DCIM, System.currentTimeMillis() + ".mp4");
                    file.getParentFile().mkdirs();
                    file.delete(); //假如存在先删除
                    PictureFileUtils.copyFile(video_path, file.getAbsolutePath());
                    //通知更新
                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    localIntent.setData(Uri.fromFile(file));
                    X.app().sendBroadcast(localIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();

    }
    public void saveStudyResources(String lessonId, String score, String duration){
        if(getView() == null){
            return;
        }
        // A stored progress_add_time value is forwarded with the flag "1"; if none is stored, both
        // are sent empty.
        String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time","");
        String isHome = "";
        if(!TextUtils.isEmpty(dateByWeek)){
            isHome = "1";
        }
        BaseApi.request(BaseApi.createApiJava(Api.class)
                .saveStudyResources1(isHome,dateByWeek,lessonId, "dubbing","0","100","0")
                , new ObserverPack<CommonEntity<String>>(){

                    @Override
                    public void onNext(CommonEntity entity) {
                        // Stores the returned record id and then starts endStudyResources, so the
                        // end call only ever follows a successful start.
                        if (!entity.isSuccess() || entity.getData() == null) {
                            return;
                        }
                        id1 = entity.getData().toString();
                        endStudyResources(lessonId,score,duration);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(getView() == null){
                            return;
                        }
                        XToastUtil.showToast(e.getMessage());
                    }
                });
    }

    public void endStudyResources(String lessonId, String score, String duration){
        if(getView() == null){
            return;
        }
        String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time","");
        String isHome = "";
        if(!TextUtils.isEmpty(dateByWeek)){
            isHome = "1";
        }
        // score is sent twice among the fixed arguments, along with id1 from the start call and
        // duration in seconds.
        BaseApi.request(BaseApi.createApiJava(Api.class)
                .dubendStudyResources1(isHome,dateByWeek,lessonId,id1, "dubbing","2",score,duration,score,"100","100")
                , new ObserverPack<CommonEntity<String>>(){

                    @Override
                    public void onNext(CommonEntity entity) {
                        // Overwrites id1 with the data returned by the end call.
                        if (entity.getData() != null) {
                            id1 = entity.getData().toString();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(getView() == null){
                            return;
                        }
                        XToastUtil.showToast(e.getMessage());
                    }
                });
    }
}
