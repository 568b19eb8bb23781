/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * handler. On a crash it renders the stack trace, plus each nested cause, into one string. It then
 * starts a CrashReportThread, which uploads the report to reportUrl and afterwards hands the
 * exception to the saved handler.
 */
package app.crash;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

// 未捕获异常处理器
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Application app;
    public String sessionId;
    public String reportUrl;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
    }

    public void init(Context context, String id, String url) {
        // The cast requires an Application instance; any other Context type throws
        // ClassCastException here.
        app = (Application) context;
        sessionId = id;
        reportUrl = url;
        // The previous handler is read before it is replaced, so the report thread can still
        // delegate to it after uploading.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable ex) {
        handleException(t, ex);
    }

    private void handleException(Thread t, Throwable ex) {
        Throwable cause;
        if (ex == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        ex.printStackTrace(printer);
        // Each cause in the chain is printed in turn, deepest last, after the outer exception's
        // own trace.
        for (cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printer);
        }
        printer.close();
        new CrashReportThread(this, writer.toString(), t, ex).start();
    }
}
