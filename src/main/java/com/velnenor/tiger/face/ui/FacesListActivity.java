/*
 * Lists every face from DataProvider.getFaces() in a grid of square thumbnails and returns the
 * tapped one to the caller. onCreate looks up the views, wires the back button and item clicks,
 * then init sets the spacing and installs FaceAdapter. The adapter decodes each thumbnail from the
 * face's small raw resource whenever a cell is bound. A tap puts the Face into a "face" extra with
 * result code 11 and finishes, and FaceMainActivity picks it up through its own request code 11.
 */
package com.velnenor.tiger.face.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velnenor.tiger.face.DataProvider;
import com.velnenor.tiger.face.R;
import com.velnenor.tiger.face.model.Face;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FacesListActivity extends BaseActivity 
{
	private Button btn_back;
	
	private GridView face_gridView;
	
	private FaceAdapter adapter;
	/**
	 * Pixel gaps between cells; horizontalSpacing also feeds the cell-width formula in getView.
	 */
	private int horizontalSpacing = 8;
	private int verticalSpacing = 8;
	
	/**
	 * Column count that getView uses to split the grid width.
	 */
	private int gridViewColoumNum = 2;
	private int gridViewItemWidth;
	private int gridViewItemHeght;
	private int marge = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_list);
		findViewById(null);
		this.setListener();
		this.init();
		 AdView adView = (AdView) this.findViewById(R.id.ad_banner3);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	}

	@Override
	public void findViewById(View rootView) 
	{
		face_gridView   = (GridView) this.findViewById(R.id.face_gridView);
		btn_back        = (Button)   this.findViewById(R.id.btn_back);
	}

	@Override
	public void setListener() 
	{
		btn_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				FacesListActivity.this.finish();
			}
		});
		face_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// Positions map straight into the faces list, in the same order the adapter draws
				// them.
				Face face = (Face) adapter.getItem(position);
				Intent data = new Intent();
				data.putExtra("face", face);
				// 11 goes in as the result code; the caller reads the face from the non-null data,
				// keyed by its own request code.
				setResult(11, data); 	
				FacesListActivity.this.finish();
			}
		});
	}

	

	@Override
	public void init() 
	{
		face_gridView.setHorizontalSpacing(horizontalSpacing);
		face_gridView.setVerticalSpacing(verticalSpacing);
		
		adapter = new FaceAdapter(appContext);
		// The adapter keeps this list reference; getCount treats null as empty.
		adapter.setFaces(DataProvider.getFaces());
		face_gridView.setAdapter(adapter);
	}

	
	private class FaceAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		ArrayList<Face> faces = null;
		
		public FaceAdapter(Context context) 
		{
			super();
			this.context = context;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			// A null list counts as zero cells, so the grid shows nothing.
			return faces==null?0:faces.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return faces.get(position);
		}

		@Override
		public long getItemId(int id) 
		{			
			// The item id is just the position.
			return id;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder = null;
			
			// A recycled cell is reused only if it is at least as wide as the grid; otherwise a
			// new cell is inflated and sized.
			if(convertView != null && convertView.getWidth() >= parent.getWidth())
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			else
			{
				convertView  = inflater.inflate(R.layout.view_face_item, null, false);
				viewHolder   = new ViewHolder();
				// Grid width minus the gaps between columns, split evenly: 1080 px with 2 columns
				// and 8 px spacing gives (1080 - 8) / 2 = 536 px, and the height copies it to make
				// a square.
				FacesListActivity.this.gridViewItemWidth  = (parent.getWidth() - (gridViewColoumNum - 1) * horizontalSpacing) / gridViewColoumNum;
				FacesListActivity.this.gridViewItemHeght  = FacesListActivity.this.gridViewItemWidth;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FacesListActivity.this.gridViewItemWidth, FacesListActivity.this.gridViewItemHeght);
				
				viewHolder.faceImage = (ImageView) convertView.findViewById(R.id.face_image);  
				viewHolder.faceImage.setLayoutParams(layoutParams);
				convertView.setTag(viewHolder);
			}
			
			Face face = faces.get(position);
			// The thumbnail is decoded from the raw resource on every bind, reused cells included.
			InputStream is = getResources().openRawResource(face.getSmall_face_id());
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { }
			viewHolder.faceImage.setImageBitmap(bitmap);
			return convertView;
		}

		public ArrayList<Face> getFaces() {
			return faces;
		}

		public void setFaces(ArrayList<Face> faces) 
		{
			this.faces = faces;
		}
		
		public class ViewHolder
		{
	    	ImageView faceImage;
	    }
	}
}
