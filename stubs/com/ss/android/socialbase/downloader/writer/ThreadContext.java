// Stand-in for the downloader: the download thread a chunk handler belongs to. ChunkWriter only
// passes it on to ChunkHandler, and nothing reads from it.
package com.ss.android.socialbase.downloader.writer;

public class ThreadContext {
}
