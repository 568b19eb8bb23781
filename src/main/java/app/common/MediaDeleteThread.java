package app.common;

import android.content.Context;

/**
 * Deletes, off the calling thread, media whose display name equals name. A null name matches the
 * literal text "null".
 */
public final class MediaDeleteThread extends Thread {
    public final Context context;
    public final String name;
    public final int type;

    public MediaDeleteThread(Context context, String name, int type) {
        this.context = context;
        this.name = name;
        this.type = type;
    }

    @Override
    public void run() {
        // Single quotes are doubled so the name stays one SQL string literal
        MediaStoreHelper.deleteMedia(context, "_display_name = " + "'" + String.valueOf(name).replace("'", "''") + "'", type);
    }
}
