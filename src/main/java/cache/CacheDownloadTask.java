/*
 * Copies one URL into a ".part" file beside the target and renames it to the target only after the
 * copy completes, so readers that check whether the target exists never see a half-written file.
 */
package cache;

import debug.DebugLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads one URL into the cache. The file appears only once it is whole, so a failed download
 * leaves nothing behind to be served.
 */
public class CacheDownloadTask implements Runnable {
    private final String url;
    private final File outFile;

    public CacheDownloadTask(String url, File outFile) {
        this.url = url;
        this.outFile = outFile;
    }

    @Override
    public void run() {
        File partFile = new File(outFile.getPath() + ".part");
        // Creates the cache folder on first use, because Files.copy does not create missing parent
        // folders.
        outFile.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, partFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(partFile.toPath(), outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Removes whatever part of the copy was written, so the next attempt starts from
            // nothing.
            partFile.delete();
            DebugLogger.log("Download failed: " + url + " " + e);
        }
    }
}
