/*
 * Maps a resource path to its file under the app cache folder, in "image" or "voice", and tells
 * from a URL's extension which kind it is, so the download and serving code agree on one file per
 * path.
 */
package cache;

import android.content.Context;

import java.io.File;

/**
 * Where the game's images and voices are kept once downloaded. A file is named by the path that it
 * was given, so the same path always finds the same file.
 */
public class MediaCache {

    public static boolean isImageUrl(String url) {
        // The pattern must match the whole string: ".../img/a.png" and "b.jpg" match, "js/app.js"
        // does not.
        return url.matches(".*\\.(png|jpe?g)");
    }

    public static boolean isVoiceUrl(String url) {
        return url.matches(".*\\.(mp3|ogg|m4a)");
    }

    public static File getImageFile(Context context, String path) {
        // Flattens the path into one file name, so "img/a.png" becomes "image/img_a.png" and no
        // subfolders are needed.
        return new File(new File(context.getCacheDir(), "image"), path.replace('/', '_'));
    }

    public static File getVoiceFile(Context context, String path) {
        return new File(new File(context.getCacheDir(), "voice"), path.replace('/', '_'));
    }

    /** Deletes every cached image and voice. */
    public static void clear(Context context) {
        for (String folder : new String[] { "image", "voice" }) {
            File[] files = new File(context.getCacheDir(), folder).listFiles();
            // listFiles gives null when the folder was never created, which ends the loop at once.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }
}
