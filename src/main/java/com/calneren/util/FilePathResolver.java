/*
 * Turns an Android Uri into a filesystem path string. On API 19 and later, document Uris are
 * sorted by authority. External-storage documents map straight onto the external storage
 * directory. Downloads and media documents are rewritten into a content Uri, plus an _id filter
 * for media. Any content Uri is then queried for its DATA column, a file Uri returns its own path,
 * and every other case yields null.
 */
package com.calneren.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class FilePathResolver {
	 
    /**
     * Method for return file path of Gallery image
     * 
     * @param context
     * @param uri
     * @return path of the selected image file from gallery
     * @throws URISyntaxException 
     */
    @SuppressLint("NewApi")
	public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        // These stay null unless the media branch fills them, so downloads and plain content Uris
        // are queried with no filter.
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to deal with different Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids here have the form "volume:relative path", e.g.
                // "primary:DCIM/a.jpg" becomes the external storage directory + "/DCIM/a.jpg"; the
                // volume part before the colon is not used.
                String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // The document id must parse as a long; Long.valueOf throws NumberFormatException
                // otherwise, and nothing in this method catches it.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // The prefix before the colon picks the media table; an unrecognised prefix leaves
                // uri as the original document Uri, yet the _id filter below is still added.
                String type = split[0];
                if ("image".equals(type)) {
                	uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                	uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                	uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                    split[1]
                };
            }
        }
        // The Uri may have been rewritten above, so this tests the rewritten scheme, not the
        // caller's.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                    .query(uri, projection, selection, selectionArgs, null);
                // A missing DATA column or a null cursor throws here; the empty catch swallows it,
                // so the method falls through and returns null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
 
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
 
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
 
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
