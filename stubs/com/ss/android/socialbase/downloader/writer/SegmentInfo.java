// Stand-in for the downloader: one segment of the file, tracked by the offset written up to.
package com.ss.android.socialbase.downloader.writer;

public class SegmentInfo {

    private long currentOffset;

    public SegmentInfo(long startOffset) {
        this.currentOffset = startOffset;
    }

    public synchronized long getCurrentOffset() {
        return currentOffset;
    }

    public synchronized void increaseCurrentOffset(long length) {
        currentOffset += length;
    }
}
