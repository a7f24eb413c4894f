/*
 * Turns a picked image's Uri into a file path by asking the content resolver for the DATA column,
 * falling back to the Uri's path.
 */
package com.velnenor.tiger.face.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file behind a picked image.
 */
public class BitmapUtil 
{
	/**
	 * MediaStore's DATA column for a content Uri, and the Uri's own path where no row answers (a
	 * file Uri). Never null: the caller makes a File of it.
	 */
	public static String getPath(Context context, Uri uri)
	{
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = null;
		if(cursor != null)
		{
			// Only the first row counts; an empty result leaves path null for the fallback.
			if(cursor.moveToFirst())
			{
				path = cursor.getString(0);
			}
			cursor.close();
		}
		if(path == null)
		{
			path = uri.getPath();
		}
		return path == null ? "" : path;
	}
}
