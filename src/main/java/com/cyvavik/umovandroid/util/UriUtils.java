/*
 * Resolves a content Uri to the file path in the MediaStore DATA column, and deletes content
 * through the same Context's ContentResolver.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

    private Context context;

    public UriUtils(Context context) {
        this.context = context;
    }

    public String getPathByUri(Uri uri){

        String filename = "";
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

        // Throws IllegalArgumentException if the result lacks the DATA column; with no rows, the
        // initial filename is returned.
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst()) {
            filename=cursor.getString(columnIndex);
        }
        return filename;
    }

    public void deleteContent(Uri uri){
        // Null selection and arguments apply the delete to whatever the provider maps to this Uri.
        context.getContentResolver().delete(uri, null, null);
    }

}
