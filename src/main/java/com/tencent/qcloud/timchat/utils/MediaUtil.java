/*
 * Plays voice messages through one shared MediaPlayer, so starting a new clip replaces the one
 * playing.
 */
package com.tencent.qcloud.timchat.utils;

import android.media.MediaPlayer;

import java.io.FileInputStream;

/** Plays one voice message at a time. */
public class MediaUtil {

    /**
     * Created when the class loads. Every caller gets this one player.
     */
    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player = new MediaPlayer();

    public static MediaUtil getInstance() {
        return instance;
    }

    public void play(FileInputStream inputStream) {
        try {
            // reset returns the player to its idle state, which setDataSource requires. It also
            // stops any current clip.
            player.reset();
            player.setDataSource(inputStream.getFD());
            // prepare is synchronous, so a slow file blocks the calling thread.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // Stops only when a clip is playing.
        if (player.isPlaying()) {
            player.stop();
        }
    }
}
