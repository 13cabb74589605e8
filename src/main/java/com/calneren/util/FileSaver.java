/*
 * Writes a string into a named file in the public Downloads directory and returns that File. If
 * opening or writing fails, the stack trace is printed and the same File object is still returned,
 * so a non-null result does not show that the write succeeded.
 */
package com.calneren.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileSaver {
	public static File saveToDownloads(Context context, String filename, String content) {
		File file = null;
	    if (isExternalStorageWritable() && isExternalStorageReadOnly()) {
	    }
	    try {
		    // The File is built before the stream opens, so it is set even when FileOutputStream
		    // throws.
		    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
		    FileOutputStream os = new FileOutputStream(file);
		    try {
			    if (content != null) {
			    	// getBytes uses the platform default charset; null content leaves an empty
			    	// file, because opening the stream creates or truncates it.
			    	os.write(content.getBytes());
			    }
		    } finally {
			    // Closing in finally releases the stream even if write throws.
			    os.close();
		    }
	    } catch (FileNotFoundException e1) {
	    	e1.printStackTrace();
	    } catch (IOException e2) {
	    	e2.printStackTrace();
	    }
		return file;
	}
	
	private static boolean isExternalStorageReadOnly() {
	    String extStorageState = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
	}

	private static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(state);
	}
}
