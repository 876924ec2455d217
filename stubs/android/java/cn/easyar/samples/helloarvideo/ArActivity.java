/*
 * Stand-in for the EasyAR sample module's ArActivity (image tracking with video overlay), written
 * for this project; no AR engine is available, so it lists what it was started with instead.
 * Extras: "filePath" (ArrayList<String> of downloaded image files), "videos" (JSON object mapping
 * each image path to its video URL) and "id" (the resource ids, comma-joined). Each image is shown
 * scaled to the screen width, with its video underneath; tapping the image plays or pauses the
 * video, which loops. The views are built in code; "id" is not needed for that.
 */
package cn.easyar.samples.helloarvideo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ArActivity extends Activity {
    private final List<VideoView> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("filePath");
        JSONObject urls = new JSONObject();
        String json = getIntent().getStringExtra("videos");
        if (!TextUtils.isEmpty(json)) {
            try {
                urls = new JSONObject(json);
            } catch (JSONException ignored) {
                // no videos then; the images are still shown
            }
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        if (paths == null || paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有可识别的图片");
            empty.setGravity(Gravity.CENTER);
            list.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (String path : paths) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(decode(path, width));
                list.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                String url = urls.optString(path, "");
                if (!url.isEmpty()) {
                    VideoView video = new VideoView(this);
                    video.setVideoURI(Uri.parse(url));
                    video.setOnPreparedListener(mp -> mp.setLooping(true));
                    image.setOnClickListener(v -> {
                        if (video.isPlaying()) {
                            video.pause();
                        } else {
                            video.start();
                        }
                    });
                    videos.add(video);
                    list.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        ScrollView root = new ScrollView(this);
        root.addView(list);
        setContentView(root);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (VideoView video : videos) {
            video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (VideoView video : videos) {
            video.stopPlayback();
        }
    }

    /**
     * The image at path, sampled down by powers of two until it is at most about width wide.
     */
    private static android.graphics.Bitmap decode(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
