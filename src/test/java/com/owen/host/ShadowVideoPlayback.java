/*
 * Makes a VideoView play through a MediaPlayer under Robolectric. Each new path or URI releases
 * the old player, then builds and prepares a new one asynchronously. The view's calls reach the
 * player only once it is prepared. The playing flag keeps a start that came too early, so the
 * prepared callback plays it. The player, prepared and playing are shared by the view's methods,
 * the player's listeners, release and the detach listener.
 */
package com.owen.host;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

/**
 * The host's side (Robolectric) of a VideoView: Robolectric's VideoView plays nothing, so this one
 * plays its video through a MediaPlayer (Robolectric's, to which AppHost gives media info for
 * every source), as VideoView does on a device: start plays once the player is prepared, and the
 * view's prepared, completion and error listeners hear that player (an error the listener leaves
 * unhandled ends the video, as the error dialog's OK does). Leaving the window releases it.
 */
@Implements(VideoView.class)
public class ShadowVideoPlayback extends ShadowVideoView {
    @RealObject
    private VideoView view;
    private MediaPlayer player;
    /**
     * Set only by the current player's prepared callback and cleared by release, so it guards
     * every use of player.
     */
    private boolean prepared;
    private boolean playing;
    /**
     * The attach listener is added once per view, even though open runs for every new source.
     */
    private boolean watched;

    @Implementation
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        open(path, null);
    }

    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        open(null, uri);
    }

    @Implementation
    protected void start() {
        super.start();
        playing = true;
        if (prepared) {
            player.start();
        }
    }

    @Implementation
    protected void pause() {
        super.pause();
        playing = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Implementation
    protected void stopPlayback() {
        super.stopPlayback();
        playing = false;
        release();
    }

    @Implementation
    protected boolean isPlaying() {
        // Before preparing, the view reports not playing, position 0 and duration -1.
        return prepared && player.isPlaying();
    }

    @Implementation
    protected int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Implementation
    protected int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    @Implementation
    protected void seekTo(int msec) {
        super.seekTo(msec);
        if (prepared) {
            player.seekTo(msec);
        }
    }

    private void open(String path, Uri uri) {
        // Only the newest source's player is kept, and prepared goes back to false until that
        // player is ready.
        release();
        if (!watched) {
            watched = true;
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    release();
                }
            });
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(p);
            }
            // A start that came before preparing is carried out here.
            if (playing && !p.isPlaying()) {
                p.start();
            }
        });
        mp.setOnCompletionListener(p -> {
            playing = false;
            if (getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(p);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            // Returning true stops MediaPlayer from calling completion on its own. An error the
            // view's listener leaves unhandled gets one completion call from here instead.
            boolean handled = getOnErrorListener() != null && getOnErrorListener().onError(p, what, extra);
            if (!handled && getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(p);
            }
            return true;
        });
        try {
            if (path != null) {
                mp.setDataSource(path);
            } else {
                mp.setDataSource(view.getContext(), uri);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (getOnErrorListener() != null) {
                getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Safe to call repeatedly. It runs on a new source, on stopPlayback and when the view leaves
     * its window.
     */
    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
