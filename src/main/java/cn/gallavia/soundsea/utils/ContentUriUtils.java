/*
 * Resolves a picked image's Uri to a file path. File URIs return their path directly; every other
 * URI goes through a media-store query for the DATA column. A media-provider document URI is first
 * turned into a query on external images by _ID. Any exception is logged and gives null.
 */
package cn.gallavia.soundsea.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ContentUriUtils {

    /**
     * File path of a picked picture: file: URIs give their path, media content URIs (also as
     * media documents) the path the media store keeps. null when there is none.
     */
    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // document id "image:42"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id such as "image:42" selects row 42; an id without a colon is used whole.
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{split.length > 1 ? split[1] : split[0]};
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // A content URI that is not a media document is queried as it stands, with no
            // selection.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The finally block closes the cursor also after the early return inside the try.
                cursor.close();
            }
        }
        return null;
    }
}
