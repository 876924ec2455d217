/*
 * Shows a tappable audio clip with a length label and an animated icon, and plays one path or URL
 * through the shared MediaPlayerUtils singleton. setPathOrUrl stores the source and asks this
 * view's own MediaPlayerTimeUtils for the total length, which fills the label before playback. The
 * player callbacks in listener keep isPlay, the animation and the countdown text in step. Because
 * the player is shared, starting another view stops this one through the onStop callback.
 */
package com.owen.widget.audioplay;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.msdy.base.utils.MyTime;
import com.msdy.base.utils.YScreenUtils;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class AudioPlayView extends LinearLayout {
    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // 获取屏幕宽度
        DisplayMetrics dm = YScreenUtils.getShowDisplayMetrics(context);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mDensity = dm.density;
        mScaledDensity = dm.scaledDensity;
        // Falls back to 960 pixels when the metrics report no usable width, so screenWidth is
        // never zero or negative.
        if (screenWidth <= 0) {
            screenWidth = 960;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_play, null);
        addView(view);
        iv_state = (ImageView) view.findViewById(R.id.iv_state);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        // The drawable is set in code and then read back, so animationDrawable is the instance the
        // ImageView actually draws; the cast needs the resource to be an animation list.
        iv_state.setImageResource(R.drawable.bg_audio_play_view_anim);
        animationDrawable = (AnimationDrawable) iv_state.getDrawable();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                // isPlay is set only by the player callbacks, so a tap while the source is still
                // preparing, before onStart, starts playback again instead of stopping it.
                if (isPlay) {
                    MediaPlayerUtils.getInstance().stop();
                } else {
                    if (!TextUtils.isEmpty(pathOrUrl)) {
                        MediaPlayerUtils.getInstance().play(pathOrUrl, listener);
                    }
                }
            }
        });

        mediaPlayerTimeUtils = new MediaPlayerTimeUtils();
    }

    private void srartAnim() {
        animationDrawable.start();
    }

    private void stopAnim() {
        animationDrawable.stop();
        // Rewinds to the first frame so the idle icon looks the same whichever frame the animation
        // stopped on.
        animationDrawable.selectDrawable(0);
    }

    private Context context;

    private ImageView iv_state;
    private TextView tvTime;
    private AnimationDrawable animationDrawable;
    public int screenWidth;
    public int screenHeight;
    protected float mDensity;
    protected float mScaledDensity;

    private MediaPlayerTimeUtils mediaPlayerTimeUtils;

    private int duration;
    private String pathOrUrl;
    private boolean isPlay;

    public void setPathOrUrl(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
        // The length arrives asynchronously, so the label keeps its old text until then; a new
        // call replaces any earlier request made by this view.
        mediaPlayerTimeUtils.getTime(pathOrUrl, listener_time);
    }

    private MediaPlayerTimeUtils.Listener listener_time = new MediaPlayerTimeUtils.Listener() {
        @Override
        public void onDuration(int duration) {
            try {
                AudioPlayView.this.duration = duration;
                tvTime.setText(MyTime.formatTimeInterval(duration));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stops the shared player only when this view is the one playing, so calling it on an idle
     * view never cuts off another view's audio.
     */
    public void onStop() {
        if (isPlay) {
            MediaPlayerUtils.getInstance().stop();
        }
    }

    private MediaPlayerUtils.Listener listener = new MediaPlayerUtils.Listener() {

        @Override
        public void onErr() {
        }

        @Override
        public void onStart() {
            isPlay = true;
            srartAnim();
        }

        @Override
        public void onStop() {
            // Also reached when another view starts playing, because the shared player's stop
            // notifies the previous listener before replacing it; the label goes back to the full
            // length.
            isPlay = false;
            stopAnim();
            tvTime.setText(MyTime.formatTimeInterval(duration));
        }

        @Override
        public void onSeek(int currentPosition, int duration) {
            if (isPlay) {
                // MediaPlayer.getDuration returns -1 when the length is unknown, such as for a
                // live stream, so no countdown can be computed.
                if (duration != -1) {
                    AudioPlayView.this.duration = duration;
                    // Shows the remaining time: with duration 30000 and position 12500 the label
                    // gets formatTimeInterval(17500); abs keeps the value non-negative if the
                    // position overshoots.
                    int countdown = Math.abs(duration - currentPosition);
                    tvTime.setText(MyTime.formatTimeInterval(countdown));
                } else {
                    tvTime.setText("00:00");
                }
            }
        }

        @Override
        public void onPause(boolean isPause) {
        }
    };


}
