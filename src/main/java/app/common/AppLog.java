/*
 * Debug helpers. logDebug sends any value to logcat under one tag, but only while the static
 * debugEnabled switch is on, and splits long text into fixed-size pieces. writeToFile appends a
 * line to a text file on external storage. isDebuggable reads the app's debuggable flag from its
 * ApplicationInfo. isLogEnabled always reports false.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class AppLog {

    /**
     * Static switch read by logDebug and isDebuggable; it starts false, so nothing is logged until
     * some caller sets it.
     */
    public static boolean debugEnabled;

    public static void logDebug(Object value) {
        if (debugEnabled) {
            if (value == null) {
                Log.i("wo", "null");
                return;
            }
            String s = value.toString();
            // Logcat truncates long lines, so the text is logged in chunks
            int maxLenPerLine = 3910;
            // Example: an 8000-char string gives 8000/3910+1 = 3 pieces of 3910, 3910 and 180
            // chars. An exact multiple such as 7820 also gives 3, and its last piece is empty.
            int lineCount = (s.length() / maxLenPerLine) + 1;

            if (lineCount == 1) {
                Log.i("wo", s);
                return;
            }
            for (int i = 0; i < lineCount; i++) {
                if ((i != lineCount - 1)) {
                    Log.i("wo",
                            s.substring(i * maxLenPerLine, (i + 1) * maxLenPerLine));
                } else {
                    Log.i("wo",
                            s.substring(i * maxLenPerLine, s.length()));
                }
            }
        }
    }

    public static void writeToFile(String line) {
        try {
            File f = new File("/sdcard/" + "mylog.txt");
            if (!f.exists()) {
                f.createNewFile();
            }

            // The pointer is moved to the end before writing, so each call appends the line plus
            // CRLF. Any exception is swallowed and that line is not written.
            try (RandomAccessFile rfile =
                    new RandomAccessFile(f, "rw")) {

                long fileLength = f.length();
                //将写文件指针移到文件尾。
                rfile.seek(fileLength);
                rfile.write(line.getBytes());
                rfile.write("\r\n".getBytes());
            }
        } catch (Exception e) {
        }
    }

    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;

        // The flag is only read while debugEnabled is false; with it true the method returns false
        // without looking.
        if (!debugEnabled)
            try {
                ApplicationInfo pinfo = ctx.getApplicationInfo();
                debuggable = (pinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            } catch (Exception e) {
            }

        return debuggable;

    }

    public static boolean isLogEnabled() {
        return false;
    }
}
