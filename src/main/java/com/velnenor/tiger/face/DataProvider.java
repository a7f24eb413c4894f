/*
 * Builds a new list of the four faces on each call, each pairing a thumbnail with the picture
 * drawn over the photo; the crop screen opens the face screen on the first.
 */
package com.velnenor.tiger.face;

import com.velnenor.tiger.face.model.Face;

import java.util.ArrayList;

/**
 * The faces that can be drawn over a photo, from res/raw.
 */
public class DataProvider 
{
	public static ArrayList<Face> getFaces()
	{
		ArrayList<Face> faces = new ArrayList<Face>();
		faces.add(new Face(R.raw.face1_small, R.raw.face1_large));
		faces.add(new Face(R.raw.face2_small, R.raw.face2_large));
		faces.add(new Face(R.raw.face3_small, R.raw.face3_large));
		faces.add(new Face(R.raw.face4_small, R.raw.face4_large));
		return faces;
	}
}
