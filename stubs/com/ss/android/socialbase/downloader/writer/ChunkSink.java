// Stand-in for the downloader: something that takes downloaded chunks in order.
package com.ss.android.socialbase.downloader.writer;

import java.io.IOException;

public interface ChunkSink {

    void write(ChunkData data) throws IOException;
}
