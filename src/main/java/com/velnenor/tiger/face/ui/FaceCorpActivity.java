/*
 * init decodes the photo named by the pic_path extra at a reduced size, centres it with a
 * translation matrix and sizes the guide from the mode extra; onTouch adds each drag to that
 * matrix; Done draws the photo through the same matrix onto a screen-sized bitmap and hands it on
 * through AppContext. photoBitmap is recycled in onDestroy, after the cut has been drawn from it.
 */
package com.velnenor.tiger.face.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnenor.tiger.face.AppContext;
import com.velnenor.tiger.face.DataProvider;
import com.velnenor.tiger.face.R;

/**
 * Crop screen: shows the picked photo full screen under a guide that marks where the face (mode 1)
 * or the eyes (mode 2) go on the face screen. The user drags the photo into place, and Done cuts
 * the screen-sized picture for FaceMainActivity.
 */
public class FaceCorpActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{
	private ImageView corp_imageView;
	private View corp_guide;
	private Button btn_back;
	private Button btn_done;
	private Bitmap photoBitmap;
	/**
	 * Maps photo pixels to screen pixels; the image view and the final cut both use it, so the cut
	 * matches what the user saw.
	 */
	private Matrix matrix = new Matrix();
	private float lastX;
	private float lastY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_corp);
		findViewById(null);
		this.setListener();
		this.init();
	}

	@Override
	public void findViewById(View rootView) 
	{
		corp_imageView = (ImageView) this.findViewById(R.id.corp_imageView);
		corp_guide     = this.findViewById(R.id.corp_guide);
		btn_back       = (Button) this.findViewById(R.id.btn_back);
		btn_done       = (Button) this.findViewById(R.id.btn_done);
	}

	@Override
	public void setListener() 
	{
		btn_back.setOnClickListener(this);
		btn_done.setOnClickListener(this);
		corp_imageView.setOnTouchListener(this);
	}

	@Override
	public void init() 
	{
		String path = this.getIntent().getStringExtra("pic_path");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first decode only fills outWidth and outHeight; no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		// The sample size keeps the photo at least as large as the screen on both sides.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / AppContext.Width, options.outHeight / AppContext.Height));
		options.inJustDecodeBounds = false;
		photoBitmap = BitmapFactory.decodeFile(path, options);
		// The offset (Width - w) / 2 centres the photo and is negative where the photo is larger,
		// e.g. a 1200-wide photo on a 1080 screen starts at x = -60.
		matrix.setTranslate((AppContext.Width - photoBitmap.getWidth()) / 2, (AppContext.Height - photoBitmap.getHeight()) / 2);
		corp_imageView.setImageBitmap(photoBitmap);
		corp_imageView.setImageMatrix(matrix);
		
		// FaceMainActivity draws the face as a Width x Width square centred in a Width x Height
		// view; the eyes go in a band across that square's upper half.
		int top = (AppContext.Height - AppContext.Width) / 2;
		RelativeLayout.LayoutParams layoutParams;
		if(this.getIntent().getIntExtra("mode", 1) == 2)
		{
			layoutParams = new RelativeLayout.LayoutParams(AppContext.Width, AppContext.Width / 4);
			// For Width 1080 and Height 1920, top is 420, so the eye band runs from 690 to 960.
			layoutParams.topMargin = top + AppContext.Width / 4;
		}
		else
		{
			layoutParams = new RelativeLayout.LayoutParams(AppContext.Width, AppContext.Width);
			layoutParams.topMargin = top;
		}
		corp_guide.setLayoutParams(layoutParams);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Dragging moves the photo under the guide.
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// lastX and lastY are set on every event, so the ACTION_DOWN seeds them and the first
			// move is measured from the touch point.
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			corp_imageView.setImageMatrix(matrix);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btn_done:
			// The photo as placed on the screen becomes the Width x Height cut.
			Bitmap cut = Bitmap.createBitmap(AppContext.Width, AppContext.Height, Bitmap.Config.ARGB_8888);
			// Parts of the screen the photo does not cover stay transparent in the new ARGB_8888
			// cut.
			new Canvas(cut).drawBitmap(photoBitmap, matrix, null);
			appContext.setCurrentCutBitmap(cut);
			Intent intent = new Intent(FaceCorpActivity.this, FaceMainActivity.class);
			intent.putExtra("face", DataProvider.getFaces().get(0));
			FaceCorpActivity.this.startActivity(intent);
			FaceCorpActivity.this.finish();
			break;
		case R.id.btn_back:
			FaceCorpActivity.this.finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		this.appContext.clearBitmap(photoBitmap);
	}
}
