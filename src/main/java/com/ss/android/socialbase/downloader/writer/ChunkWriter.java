/*
 * Writes the downloaded chunks of one segment into the task's temp file, starting at the segment's
 * current offset. The constructor opens and seeks the file, then wraps this writer in a
 * ChunkHandler; each write stores the bytes and then advances the segment offset by the same
 * count, so the offset follows the file position.
 */
package com.ss.android.socialbase.downloader.writer;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.utils.FileUtils;
import com.ss.android.socialbase.downloader.model.DownloadFile;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.IOException;

public class ChunkWriter implements ChunkSink {

    public final SegmentInfo segment;

    public final DownloadFile file;

    public final ChunkSink handler;

    public ChunkWriter(DownloadInfo downloadInfo, ThreadContext context, SegmentInfo segment) throws BaseException {
        this.segment = segment;
        this.file = openFile(downloadInfo, segment);
        this.handler = new ChunkHandler(context, this);
    }

    public ChunkSink getHandler() {
        return handler;
    }

    @Override
    public void write(@NonNull ChunkData data) throws IOException {
        file.write(data.buffer, 0, data.size);
        // Runs only after the file write returns, so a write that throws leaves the offset
        // unchanged.
        segment.increaseCurrentOffset(data.size);
    }

    public void flush() throws IOException {
        file.flush();
    }

    public void close() {
        FileUtils.closeQuietly(file);
    }

    public SegmentInfo getSegment() {
        return segment;
    }

    // Opens the temp file and positions it at the segment's current offset.
    private DownloadFile openFile(DownloadInfo downloadInfo, SegmentInfo segment) throws BaseException {
        // The flush buffer size falls back to -1 when the task's settings have no value for it.
        DownloadFile downloadFile = FileUtils.createDownloadFile(downloadInfo, downloadInfo.getTempPath(), downloadInfo.getTempName(), DownloadSettings.obtain(downloadInfo.getId()).getInt("flush_buffer_size_byte", -1));
        try {
            downloadFile.seek(segment.getCurrentOffset());
        } catch (IOException e) {
            // Closes the file before rethrowing, because the constructor fails and no one else
            // holds the handle.
            FileUtils.closeQuietly(downloadFile);
            throw new BaseException(1054, e);
        }
        return downloadFile;
    }

    public void sync() throws IOException {
        file.sync();
    }

}
