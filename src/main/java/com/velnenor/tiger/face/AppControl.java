/*
 * Static fields carry the chosen mode, the reveal direction and the seek-bar progress from one
 * screen to the next, so they outlive any activity and keep their values until set again. savePic
 * writes a JPEG into the public Pictures folder, and sharePic builds on it, so sharing always
 * leaves a saved copy behind.
 */
package com.velnenor.tiger.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The state shared by the screens, and saving or sharing a finished picture.
 */
public class AppControl 
{
	public enum Direction { RIGHT, LEFT, TOP, BOOM }
	
	public static int currentMode;
	public static Direction current_direction = Direction.RIGHT;
	public static int current_progress;
	
	/**
	 * Writes the bitmap as a JPEG file with a new name in the device's pictures folder.
	 */
	public File savePic(Context context, Bitmap bitmap)
	{
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Names come from the current millisecond, so each later save gets a new file.
		File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Saves the bitmap, then offers the file to the apps that can send a JPEG.
	 */
	public void sharePic(Activity activity, Bitmap bitmap)
	{
		File file = savePic(activity, bitmap);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(share, "Share"));
	}
}
