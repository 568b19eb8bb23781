// Stand-in for the downloader's task record: its id and where its temp file lives.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {

    private final int id;
    private final String tempPath;
    private final String tempName;

    public DownloadInfo(int id, String tempPath, String tempName) {
        this.id = id;
        this.tempPath = tempPath;
        this.tempName = tempName;
    }

    public int getId() {
        return id;
    }

    /** Directory of the temp file. */
    public String getTempPath() {
        return tempPath;
    }

    /** File name of the temp file inside getTempPath(). */
    public String getTempName() {
        return tempName;
    }
}
