// Stand-in for the downloader's output file: a RandomAccessFile over the temp file, written
// straight through (no buffer of its own).
package com.ss.android.socialbase.downloader.model;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownloadFile implements Closeable {

    private final RandomAccessFile file;

    public DownloadFile(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        file.write(buffer, offset, length);
    }

    /** Writes are not buffered here, so there is nothing to flush. */
    public void flush() throws IOException {
    }

    public void seek(long position) throws IOException {
        file.seek(position);
    }

    /** Forces written bytes to the storage device. */
    public void sync() throws IOException {
        file.getFD().sync();
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
