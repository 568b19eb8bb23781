// Stand-in for the downloader's file helpers: opening the temp file and closing quietly.
package com.ss.android.socialbase.downloader.utils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadFile;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class FileUtils {

    /** Error code when the temp file cannot be opened. */
    private static final int ERROR_OPEN_FILE = 1053;

    private FileUtils() {
    }

    /**
     * Opens (creating if needed, with its directory) the file name in directory path for
     * writing. The flush buffer size is ignored, as DownloadFile writes straight through.
     */
    public static DownloadFile createDownloadFile(DownloadInfo info, String path, String name, int flushBufferSize)
            throws BaseException {
        try {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot create directory " + dir);
            }
            return new DownloadFile(new File(dir, name));
        } catch (IOException e) {
            throw new BaseException(ERROR_OPEN_FILE, e);
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // quietly
                }
            }
        }
    }
}
