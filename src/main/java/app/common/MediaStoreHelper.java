/*
 * Deletes rows from one of three external MediaStore tables, picked by a type code, through the
 * context's ContentResolver.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreHelper {

    /**
     * Deletes the rows matching selection and returns how many went. type uses the MediaStore
     * numbering: MEDIA_TYPE_IMAGE (1) images, MEDIA_TYPE_VIDEO (3) video, MEDIA_TYPE_AUDIO (2)
     * audio. Any other type deletes nothing.
     */
    public static int deleteMedia(Context context, String selection, int type) {
        Uri uri;
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            return 0;
        }
        // selection is a raw WHERE clause with no bound arguments; a null selection matches every
        // row of the chosen table.
        return context.getContentResolver().delete(uri, selection, null);
    }
}
