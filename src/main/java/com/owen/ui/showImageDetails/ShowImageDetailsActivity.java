/*
 * Full-screen swipeable image viewer. Callers pass image URLs or paths and a start index through
 * static fields set by startActivity. initListener copies them into a list, feeds a ViewPager of
 * zoomable PhotoViews and keeps a page counter in sync. A long press offers a single save option
 * that downloads or copies the current image into the public DCIM directory on a background
 * thread, then notifies the media scanner. onDestroy clears the static inputs once the viewer
 * finishes.
 */
package com.owen.ui.showImageDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.msdy.base.base.BaseActivity;
import com.msdy.base.entity.BaseItemData;
import com.msdy.base.popup.select.BaseUiSelectOnePopup1;
import com.msdy.base.popup.select.SelectOnePopupCallBack;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.cloudFile.FileDownUtils;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowImageDetailsActivity extends BaseActivity<ShowImageDetailsPresenter> implements ShowImageDetailsView,
        View.OnClickListener, View.OnLongClickListener {
    protected ViewPager viewPager;
    protected TextView tvNum;
    protected ImageView btn_back;
    private Menu menu;
    /**
     * Static rather than Intent extras, so they are shared by all instances and must be set by
     * startActivity before initListener runs.
     */
    private static String[] strings;
    private static int position;
    private List<String> list = new ArrayList<>();

    public static void startActivity(Context context, String[] strings, int position) {
        // Stores the inputs in the static fields before launching; the launch Intent itself
        // carries no extras.
        ShowImageDetailsActivity.strings = strings;
        ShowImageDetailsActivity.position = position;
        context.startActivity(new Intent(context, ShowImageDetailsActivity.class));
    }

    @Override
    protected ShowImageDetailsPresenter createPresenter() {
        return new ShowImageDetailsPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        tvNum = findViewById(R.id.tv_num);
    }

    @Override
    protected void initListener() {
        // With no images the toast is shown and no adapter is attached, so the pager stays empty.
        if (EmptyUtils.isEmpty(strings)) {
            XToastUtil.showToast("数据异常");
            return;
        }
        String[] path = strings;
        // Clamps the start index into range: 7 with 3 images becomes 2, and a negative value
        // becomes 0.
        if (position < 0) position = 0;
        if (EmptyUtils.isEmpty(path)) {
            position = 0;
            tvNum.setText("0/" + list.size());
        } else {
            if (position > path.length - 1) position = path.length - 1;
            list.addAll(Arrays.asList(path));
            // The counter starts at 1 whatever the start index. The page-change listener is
            // registered before setCurrentItem so that moving to another start page can update it.
            tvNum.setText("1/" + list.size());
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //1.创建一个view挂上去
                PhotoView progressImageView = new PhotoView(mContext);
                // enable() turns on PhotoView zooming. Each page uses the activity as its
                // long-click listener, which opens the save popup.
                progressImageView.enable();
                progressImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(progressImageView);
                X.image().loadFitImage(mContext, list.get(position), progressImageView);
                progressImageView.setOnLongClickListener(ShowImageDetailsActivity.this);
                return progressImageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are the views themselves, so isViewFromObject compares by identity and
                // destroyItem removes that same view.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page indices are zero-based, so page 0 of 3 shows 1/3.
                tvNum.setText(position + 1 + "/" + list.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setCurrentItem(position, false);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static inputs only when the viewer is really closing, so a later
        // launch that skips startActivity takes the empty-data path instead of showing old images,
        // while a recreation (rotation) keeps them.
        if (isFinishing()) {
            strings = null;
            position = 0;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_show_image_details2;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
    }

    @Override
    public boolean onLongClick(View v) {
        // Shows a one-item popup, and choosing index 0 starts the save. Returning true consumes
        // the long press.
        BaseUiSelectOnePopup1 selectOnePopup1 = new BaseUiSelectOnePopup1(mContext);
        List<BaseItemData> list = new ArrayList<>();
        BaseItemData baseItemData = new BaseItemData();
        baseItemData.setBaseName("保存");
        baseItemData.setBaseIndex(0);
        list.add(baseItemData);
        selectOnePopup1.setViewRootLineHeight(0);
        selectOnePopup1.showSelect(list, new SelectOnePopupCallBack() {
            @Override
            public void CallBack(BaseItemData itemData) {
                if (itemData != null) {
                    //下载图片到指定文件
                    switch (itemData.getBaseIndex()) {
                        case 0:
                            showLoadingImage();
                            break;
                    }
                }
            }
        });
        return true;
    }

    public void showLoadingImage() {
        // Requires usable external storage; otherwise only a toast is shown.
        if (XFileUtil.isCanUseSD()) {
            final Dialog dialog = DialogUtils.getWait(mContext);
            dialog.show();
            new Thread() {
                public void run() {
                    // The file name is the MD5 of the URL plus .png, so saving the same image
                    // again replaces the same file after the delete below.
                    String url = list.get(viewPager.getCurrentItem());
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    final File file = new File(dir, MD5.md5(url) + ".png");
                    file.getParentFile().mkdirs();
                    file.delete();
                    boolean isDown = false;
                    // HTTP URLs are downloaded and the download result becomes isDown. Anything
                    // else is treated as a local path and copied, and any exception leaves isDown
                    // false.
                    if (FileDownUtils.isHttp(url)) {
                        isDown = FileDownUtils.downloadFile(url, file.getAbsolutePath());
                    } else {
                        try {
                            PictureFileUtils.copyFile(url, file.getAbsolutePath());
                            isDown = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Result handling is skipped once the activity is finishing. It runs on the UI
                    // thread because it dismisses the dialog and shows toasts.
                    if (!isFinishing()) {
                        final boolean finalIsDown = isDown;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                if (finalIsDown) {
                                    // 通知图库更新
                                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    // Broadcasting the file URI to the media scanner makes the
                                    // saved image show up in the gallery.
                                    Uri contentUri = Uri.fromFile(file);
                                    scannerIntent.setData(contentUri);
                                    mContext.sendBroadcast(scannerIntent);
                                    XToastUtil.showToast("已保存到:" + file.getAbsolutePath());
                                } else {
                                    XToastUtil.showToast("保存失败");
                                }
                            }
                        });
                    }
                }
            }.start();
        } else {
            XToastUtil.showToast("SD卡不存在");
        }
    }
}
