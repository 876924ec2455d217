/*
 * Holds app-wide sound state in static fields: short effects preloaded into a SoundPool, and a
 * looping background track in a MediaPlayer. init must run once with a Context before playSound,
 * because it builds the pool and the map from raw resource id to sample id. soundSt silences
 * effects. musicSt starts false and decides whether the music player exists and plays: setMusicSt
 * creates or releases it, and pauseMusic, startMusic and changeAndPlayMusic act on whatever player
 * it left.
 */
package com.owen.utils.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.elvatra.mvpframework.utils.LogUtil;
import com.owen.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:  播放音效
 */
public class  SoundPlayer {

    private static Context context;
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned for it.
     */
    private static Map<Integer, Integer> soundMap;

    private static final int musicId = R.raw.bgm;
    private static SoundPool soundPool;
    private static boolean soundSt = true;

    private static MediaPlayer music;
    private static boolean musicSt;
    public static void init(Context context) {
        SoundPlayer.context = context;
        initSound();
    }

    private static void initSound() {
        // Up to 10 streams may sound at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,100);
        soundMap = new HashMap<>();
        // 音效
        soundMap.put(R.raw.sound_click,soundPool.load(context, R.raw.sound_click, 1));
        soundMap.put(R.raw.sound_sun,soundPool.load(context, R.raw.sound_sun, 1));
        soundMap.put(R.raw.sound_daansucc,soundPool.load(context,R.raw.sound_daansucc,1));
        soundMap.put(R.raw.sound_daanerror,soundPool.load(context,R.raw.sound_daanerror,1));
        soundMap.put(R.raw.sound_changestar,soundPool.load(context,R.raw.sound_changestar,1));
        soundMap.put(R.raw.sound_changems,soundPool.load(context,R.raw.sound_changems,1));

    }

    private static void initMusic(){
        music = MediaPlayer.create(context, musicId);
        music.setLooping(true);
        music.setVolume(0.5f, 0.5f);
        music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mp.start();
                }catch (Exception e){
                    LogUtil.e("播放错误",e);
                }
            }
        });
    }

    public static void playSound(int resId){
        if(!soundSt){
            return;
        }
        // Ids not loaded in initSound are ignored, so playSound with any other raw id does
        // nothing.
        Integer integer = soundMap.get(resId);
        if (integer == null) {
            return;
        }
        // Plays at full left and right volume with priority 1, loop 0 so it plays once, at normal
        // rate 1.
        soundPool.play(integer, 1, 1, 1, 0, 1);
    }


    public static void boom() {

    }

    /**
     * Requires music to be non-null, which holds only while musicSt is true or after
     * changeAndPlayMusic has run.
     */
    public static void pauseMusic() {
        if (music.isPlaying()) {
            music.pause();
        }
    }

    public static void startMusic() {
        if (musicSt) {
            music.start();
        }
    }

    /**
     * Replaces the player with a fresh one on the same track, but it starts only if musicSt is
     * true.
     */
    public static void changeAndPlayMusic() {
        if (music != null) {
            music.release();
        }
        initMusic();
        startMusic();
    }

    public static boolean isMusicSt() {
        return musicSt;
    }

    public static void setMusicSt(boolean musicSt) {
        // Returning early on an unchanged value keeps a second player from being built over a live
        // one when true is set twice.
        if (SoundPlayer.musicSt == musicSt) {
           return;
        }
        SoundPlayer.musicSt = musicSt;
        if (musicSt) {
            if (music == null) {
                initMusic();
            }
            music.start();
        } else {
            if (music != null) {
               if (music.isPlaying()) {
                   music.stop();
               }
               music.release();
               music = null;
            }
        }
    }

    public static boolean isSoundSt() {
        return soundSt;
    }

    public static void setSoundSt(boolean st) {
        soundSt = st;
    }
}
