/*
 * Pairs two raw resource ids, one for the list thumbnail and one for the picture laid over the
 * photo, and can travel in an Intent extra as a Parcelable.
 */
package com.velnenor.tiger.face.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A face: the raw resources of its thumbnail and of the picture drawn over the photo.
 */
public class Face implements Parcelable
{
	private int small_face_id;
	private int large_face_id;
	
	public Face(int small_face_id, int large_face_id) 
	{
		this.small_face_id = small_face_id;
		this.large_face_id = large_face_id;
	}

	public int getSmall_face_id() 
	{
		return small_face_id;
	}

	public int getLarge_face_id() 
	{
		return large_face_id;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(small_face_id);
		dest.writeInt(large_face_id);
	}
	
	public static final Parcelable.Creator<Face> CREATOR = new Parcelable.Creator<Face>() 
	{
		@Override
		public Face createFromParcel(Parcel source) 
		{
			// Java evaluates arguments left to right, so the first int read becomes the small id,
			// matching the order writeToParcel writes them.
			return new Face(source.readInt(), source.readInt());
		}

		@Override
		public Face[] newArray(int size) 
		{
			return new Face[size];
		}
	};
}
