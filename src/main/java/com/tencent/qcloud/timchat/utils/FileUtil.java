/*
 * File helpers for chat media. They all work in one cache folder, which is external when available
 * and internal otherwise. The folder receives new temp files for recordings, saved copies, and
 * local copies of picked content. Failures print their trace and return null instead of throwing.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.fentavo.eyesofgod.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public enum FileType {
        IMG, AUDIO, VIDEO, FILE
    }

    private static File getCacheDir() {
        Context context = MyApplication.getAppContext();
        // getExternalCacheDir can return null, for example when external storage is not mounted.
        // The internal cache is the fallback.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** A new empty file in the cache folder, or null when none can be made. */
    public static File getTempFile(FileType type) {
        String suffix;
        switch (type) {
            case IMG: suffix = ".jpg"; break;
            // Matches the MPEG_4 output that RecorderUtil writes into this file.
            case AUDIO: suffix = ".mp4"; break;
            case VIDEO: suffix = ".mp4"; break;
            default: suffix = ".tmp"; break;
        }
        try {
            // The prefix is the lowercase type name, e.g. "audio", and createTempFile adds random
            // digits. Every name here reaches the three-character minimum for the prefix.
            return File.createTempFile(type.name().toLowerCase(), suffix, getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            // RecorderUtil checks for this null and skips recording.
            return null;
        }
    }

    public static String getCacheFilePath(String fileName) {
        return new File(getCacheDir(), fileName).getAbsolutePath();
    }

    /** A local path for a picked file: file: as is, content: copied into the cache folder. */
    public static String getFilePath(Context context, Uri uri) {
        // file: URIs already name a local path, so nothing is copied.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // This is the fallback name. The display name from the provider replaces it when one is
        // present.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
            cursor.close();
        }
        // getName drops any directory part, so the copy always lands directly in the cache folder.
        // A file already there with that name is overwritten.
        String path = getCacheFilePath(new File(name).getName());
        // Try-with-resources closes both streams, even when the copy fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
