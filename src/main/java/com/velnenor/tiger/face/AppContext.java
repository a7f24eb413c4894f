/*
 * Keeps app-wide state: the screen size in static fields that the crop screen uses to decode and
 * cut, and the cut photo that the crop screen stores for the face screen to show. clearBitmap
 * frees a bitmap's pixels.
 */
package com.velnenor.tiger.face;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application: holds the screen size and the photo cut on the crop screen.
 */
public class AppContext extends Application
{
	public static int Width;
	public static int Height;
	
	private Bitmap currentCutBitmap;

	public Bitmap getCurrentCutBitmap() 
	{
		return currentCutBitmap;
	}

	public void setCurrentCutBitmap(Bitmap currentCutBitmap) 
	{
		this.currentCutBitmap = currentCutBitmap;
	}
	
	/**
	 * Recycles a bitmap that is there and not yet recycled.
	 */
	public void clearBitmap(Bitmap bitmap)
	{
		if(bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
	}
}
