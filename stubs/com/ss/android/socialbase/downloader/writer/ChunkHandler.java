// Stand-in for the downloader: the sink ChunkWriter hands out; it passes each chunk to the writer.
package com.ss.android.socialbase.downloader.writer;

import java.io.IOException;

public class ChunkHandler implements ChunkSink {

    public final ThreadContext context;
    public final ChunkSink writer;

    public ChunkHandler(ThreadContext context, ChunkSink writer) {
        this.context = context;
        this.writer = writer;
    }

    @Override
    public void write(ChunkData data) throws IOException {
        writer.write(data);
    }
}
