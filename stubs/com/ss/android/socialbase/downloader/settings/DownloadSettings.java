// Stand-in for the downloader's per-task settings: there are none, so every lookup gives its
// default.
package com.ss.android.socialbase.downloader.settings;

public final class DownloadSettings {

    private static final DownloadSettings EMPTY = new DownloadSettings();

    private DownloadSettings() {
    }

    public static DownloadSettings obtain(int downloadId) {
        return EMPTY;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
