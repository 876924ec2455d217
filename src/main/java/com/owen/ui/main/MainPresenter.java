/*
 * Drives the main screen's network work: fetching AR resources and downloading their images one at
 * a time, saving the chosen background, loading and submitting sign-ins, and caching a title and
 * link list in preferences. getArData starts a chain in which downloadFile and its listener
 * callbacks call each other, sharing the index field, the filePaths list and the arVideos map
 * until every item is handled, and then ArActivity is opened with the collected results. Callbacks
 * check getView() first so they never touch a detached view, except in getimage, which writes only
 * to preferences.
 */
package com.owen.ui.main;

import android.content.Intent;
import android.text.TextUtils;

import cn.easyar.samples.helloarvideo.ArActivity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.dialog.DownLoadDialog;
import com.owen.model.ArListModel;
import com.owen.model.LoadListEntity;
import com.owen.model.SignListEntity;
import com.owen.utils.UserInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainView> {

    /**
     * Progress dialog created on each successful getArData reply; downloadFile and its callbacks
     * update and dismiss it.
     */
    DownLoadDialog downLoadDialog;
    /**
     * Position of the next item to download. The listener callbacks advance this field, not
     * downloadFile's parameter, so the position carries across asynchronous calls.
     */
    int index = 0;
    /**
     * Absolute paths of downloaded images in download order, passed to ArActivity as the filePath
     * extra.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Maps each downloaded image path to its item's video URL; serialized as JSON into the videos
     * extra.
     */
    Map<String, String> arVideos = new HashMap<>();

    StringBuilder stringBuilder;
    StringBuilder stringBuilder1;

    public void getArData() {
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApiJava(Api.class).getArRes(), new ObserverPack<CommonEntity<List<ArListModel>>>() {
            @Override
            public void onNext(CommonEntity<List<ArListModel>> data) {
                super.onNext(data);
                if (getView() == null) {
                    return;
                }
                if (data.isSuccess()) {
                    // Resets the shared position so a repeated fetch starts at the first item. The
                    // dialog is shown even for an empty list, and downloadFile then dismisses it
                    // at once.
                    index = 0;
                    filePaths.clear();
                    arVideos.clear();
                    downLoadDialog = new DownLoadDialog(mContext);
                    downLoadDialog.show();
                    if (!EmptyUtils.isEmpty(data.getData())) {
                        downLoadDialog.setVaul(0);
                    }
                    downloadFile(index, data.getData());
                } else {
                    XToastUtil.showToast(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        });
    }

    /**
     * Handles one item per call and moves to the next, either directly when an item is skipped or
     * from the listener when a download ends. Items that are null or lack an image or video URL
     * get no download, so filePaths can end up shorter than data.
     */
    private void downloadFile(int index, List<ArListModel> data) {
        if (EmptyUtils.isEmpty(data)) {
            downLoadDialog.dismiss();
            return;
        }
        // End of the list. Ids of all items, skipped ones included, are joined with a trailing
        // comma, e.g. ids 3 and 7 give "3,7,".
        if (index >= data.size()) {
            //全部下载完成
            StringBuilder str = new StringBuilder();
            downLoadDialog.dismiss();
            JSONObject jsonObject = new JSONObject(arVideos);
            for (int i = 0; i < data.size(); i++) {
                str.append(data.get(i).getId() + ",");
            }
            mContext.startActivity(new Intent(mContext, ArActivity.class).putExtra("id", str.toString()).putStringArrayListExtra("filePath", filePaths).putExtra("videos", jsonObject.toString()));
            return;
        }
        ArListModel arListModel = data.get(index);
        if (arListModel == null) {
            // ++this.index bumps the field before the recursive call, so the next call sees the
            // next position.
            downloadFile(++this.index, data);
            return;
        }
        String img = arListModel.getImg();
        final String videoUrl = arListModel.getUrl();
        if (TextUtils.isEmpty(img) || TextUtils.isEmpty(videoUrl)) {
            downloadFile(++this.index, data);
            return;
        }
        DownLoadFileTask task = new DownLoadFileTask();
        task.addListener(new DownLoadListener() {

            @Override
            public void downSuccess(DownLoadFileTask task) {
                // Only a task reporting isDown() advances the chain. Each finished item records
                // its path and video link, and the bar jumps to index times the per-item share,
                // e.g. 2 of 4 done gives 50.
                if (task.isDown()) {
                    MainPresenter.this.index++;
                    File file = new File(task.getSavePath());
                    filePaths.add(file.getAbsolutePath());
                    arVideos.put(file.getAbsolutePath(), videoUrl);
                    float currentVaul = 100.0f / data.size();
                    downLoadDialog.setVaul((int) (MainPresenter.this.index * currentVaul));
                    downloadFile(MainPresenter.this.index, data);
                }
            }

            @Override
            public void downError(DownLoadFileTask task) {
                // A failed item closes the dialog, but the chain still moves on, and the failed
                // image is left out of filePaths and arVideos.
                downLoadDialog.dismiss();
                MainPresenter.this.index++;
                downloadFile(MainPresenter.this.index, data);
                LogUtil.e("下载失败");
            }

            @Override
            public void onProgress(int progress, int max) {
                // Each item owns an equal share of 100, and the bar shows the finished items plus
                // a fraction of the current one, e.g. 4 items, index 1 and progress 50 of 100 give
                // 25 + 12.5 = 37.5, shown as 37.
                float currentVaul = 100.0f / data.size();
                float vaul = MainPresenter.this.index * currentVaul + currentVaul * ((float) progress / (float) max);
                downLoadDialog.setVaul((int) vaul);
            }
        });
        // Only the image is downloaded, saved with a .jpg suffix; the video URL travels through
        // arVideos instead.
        task.setUrl(img, ".jpg");
        DownLoadFileManagerImpl.getInstance().addTask(task);
    }


    /**
     * Applies the background locally first by saving the user info and refreshing the view, then
     * reports it to the server. A successful reply does nothing more and an error only shows a
     * toast, so the local choice stays either way.
     */
    public void setBackGround(String background) {
        if (getView() == null) {
            return;
        }
        UserInfoUtils.getUserInfo().setBackground(background);
        X.user().save();
        getView().setbg();
        BaseApi.request(BaseApi.createApi(Api.class).appSetting("background", background), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity data) {
                super.onNext(data);
                if (getView() == null) {
                    return;
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        });



    }

    //获取签到记录
    public void userSignList() {
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApiJava(Api.class).signs(null), new ObserverPack<CommonEntity<List<SignListEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<SignListEntity>> listCommonEntity) {
                super.onNext(listCommonEntity);
                if (getView() == null) {
                    return;
                }
                if (listCommonEntity.isSuccess()) {
                    getView().setSignList(listCommonEntity.getData());
                } else {
                    XToastUtil.showToast(listCommonEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        });
    }

    //获取图片列表
    public void getimage() {
        BaseApi.request(BaseApi.createApiJava(Api.class).getLoadList(), new ObserverPack<CommonEntity<List<LoadListEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<LoadListEntity>> listCommonEntity) {
                super.onNext(listCommonEntity);
                stringBuilder = new StringBuilder();
                stringBuilder1 = new StringBuilder();
                // Every title and link gets a trailing backtick, e.g. titles A and B build "A`B`"
                // and are stored as "A`B". A null or empty list stores empty strings.
                if (listCommonEntity.getData() != null && listCommonEntity.getData().size() > 0) {
                    for (int i = 0; i < listCommonEntity.getData().size(); i++) {
                        stringBuilder.append(listCommonEntity.getData().get(i).getTitle() + "`");
                        stringBuilder1.append(listCommonEntity.getData().get(i).getLink() + "`");
                    }
                }
                // 去掉末尾的分隔符
                X.prefer().setString("title", stringBuilder.length() > 0 ? stringBuilder.toString().substring(0, stringBuilder.length() - 1) : "");
                X.prefer().setString("img", stringBuilder1.length() > 0 ? stringBuilder1.toString().substring(0, stringBuilder1.length() - 1) : "");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    //签到
    public void userSign(String signType, final String remark) {
        if (getView() == null) {
            return;
        }
        saveAttendance();
    }

    private void saveAttendance(){
        BaseApi.request(BaseApi.createApiJava(Api.class).saveAttendance(), new ObserverPack<CommonEntity<String>>() {
            @Override
            public void onNext(CommonEntity<String> commonEntity) {
                if (getView() == null) {
                    return;
                }
                // The result text goes to the view, and the record list is reloaded so it includes
                // the new sign-in.
                if (commonEntity.isSuccess()) {
                    getView().setUserSign(commonEntity.getData());
                    userSignList();
                } else {
                    XToastUtil.showToast(commonEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        });
    }

    /**
     * Reports a sign-in coin amount through requestThird with an empty observer, so the reply is
     * ignored. Empty, "0" and non-positive amounts send nothing, and a non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void coinRecod(String yzcoin) {
        if (TextUtils.isEmpty(yzcoin) || TextUtils.equals(yzcoin, "0")) {
            return;
        }
        if (Integer.parseInt(yzcoin) <= 0) {
            return;
        }
        BaseApi.requestThird(BaseApi.createApi(Api.class).coinRecod("签到", yzcoin, "1"), new ObserverPack<>());
    }


}
