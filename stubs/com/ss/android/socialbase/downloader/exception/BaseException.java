// Stand-in for the downloader's error type: an error code, kept in the message, plus the cause.
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {

    public BaseException(int errorCode, Throwable cause) {
        super("download error " + errorCode, cause);
    }
}
