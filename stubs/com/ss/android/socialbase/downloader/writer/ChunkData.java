// Stand-in for the downloader: one downloaded chunk, the first size bytes of buffer.
package com.ss.android.socialbase.downloader.writer;

public class ChunkData {

    public final byte[] buffer;
    public final int size;

    public ChunkData(byte[] buffer, int size) {
        this.buffer = buffer;
        this.size = size;
    }
}
