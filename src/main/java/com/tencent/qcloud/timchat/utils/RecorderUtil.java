/*
 * Records one voice clip from the microphone into a new cache file. Call startRecording, then
 * stopRecording, then read getTimeInterval and getFilePath. A failed start leaves the recorder
 * null, so the next stop reports a length of 0.
 */
package com.tencent.qcloud.timchat.utils;

import android.media.MediaRecorder;

import java.io.File;

/** Records one voice message into a cache file. */
public class RecorderUtil {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private int timeInterval;

    public void startRecording() {
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        // Without a file nothing starts. The recorder stays null and stopRecording then reports 0.
        if (file == null) return;
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Taken only after start succeeds, so the length counts recorded time.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the native recorder. Setting it to null lets stopRecording report a length of
            // 0.
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            timeInterval = 0;
            return;
        }
        // Whole seconds, cut down: 2900 ms gives 2.
        timeInterval = (int) ((System.currentTimeMillis() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet
            timeInterval = 0;
        }
        // The recorder is released whether stop succeeded or threw.
        recorder.release();
        recorder = null;
    }

    /** Length of the last recording in whole seconds. */
    public int getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
