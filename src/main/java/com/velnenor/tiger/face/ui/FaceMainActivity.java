/*
 * Overlays an animal face on the user's cut photo, revealing it from a chosen edge up to a slider
 * position. onCreate looks up the views and reads the Face extra. Each onResume calls init, which
 * decodes the face's large raw image, scales it to an AppContext.Width square and calls getFace.
 * getFace builds a fresh blurred shader paint and a transparent target bitmap, then
 * setProgressFace draws only the strip chosen by the static AppControl.current_direction and
 * current_progress. Those static fields outlive the activity, so direction and slider position
 * carry over, and save and share both read the content layout's drawing cache.
 */
package com.velnenor.tiger.face.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velnenor.tiger.face.AppContext;
import com.velnenor.tiger.face.AppControl;
import com.velnenor.tiger.face.R;
import com.velnenor.tiger.face.model.Face;

import java.io.IOException;
import java.io.InputStream;

public class FaceMainActivity extends BaseActivity implements View.OnClickListener
{		
	/**
	 * Blur with radius 22 that setProgressFace puts on mPaint, so the edges of the revealed strip
	 * are soft.
	 */
	private BlurMaskFilter mBlur;
	private RelativeLayout content;
	private RelativeLayout control;
	private ImageView backImage;
	private ImageView animImage;
	private Face face;
	private Bitmap animBitmap;
	private Bitmap backBitmap;
	private Button btn_back;
	private Button btn_home;
	private Button btn_face;
	private Button btn_edit;
	private Button btn_save;
	private Button btn_share;
	/**
	 * Samples animBitmap, so anything drawn through mPaint shows the face's own pixels; CLAMP
	 * repeats edge pixels beyond the bitmap.
	 */
	private BitmapShader mShader;
	private Paint mPaint = null;
	private ImageView img_h2ah;
	private ImageView img_h2av;
	private ImageView img_a2hh;
	private ImageView img_a2hv;
	private SeekBar trans_bar;
	private InterstitialAd interstitial2;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it does nothing here; leaving goes through btn_back or
		// btn_home.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);
		// Fills every view field and the face before setListener registers on them; this override
		// does not use its argument.
		findViewById(null);
		this.setListener();
		 AdView adView = (AdView) this.findViewById(R.id.ad_banner4);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	       
	        // interstitial2 is replaced on every onCreate. It is shown only from
	        // displayInterstitial2.
	        interstitial2 = new InterstitialAd(this);
	        interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
	        interstitial2.setAdListener(new AdListener() {
	            public void onAdLoaded() {
	            }
	           
	            public void onAdFailedToLoad(int errorCode) {
	            }
	        });

	        
	        // Load ads into Interstitial Ads
	        AdRequest adRequest3 = new AdRequest.Builder().build();
	        interstitial2.loadAd(adRequest3);

	}
	/**
	 * Shows the interstitial only if its load has finished; otherwise the call does nothing.
	 */
	public void displayInterstitial2() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial2.isLoaded()) {
            interstitial2.show();
        }
    }
	@Override
	public void findViewById(View rootView) 
	{
		content     = (RelativeLayout) this.findViewById(R.id.content);
		backImage   = (ImageView) this.findViewById(R.id.back_imageView);
		
		animImage   = (ImageView) this.findViewById(R.id.anim_imageView);
		btn_back    = (Button) 	this.findViewById(R.id.btn_back);
		btn_home    = (Button)   this.findViewById(R.id.btn_home);
		btn_face    = (Button)   this.findViewById(R.id.btn_face);
		btn_edit    = (Button)   this.findViewById(R.id.btn_edit);
		btn_save    = (Button)   this.findViewById(R.id.btn_save);
		btn_share   = (Button)   this.findViewById(R.id.btn_share);
		
		control     = (RelativeLayout) this.findViewById(R.id.control);
		// Lets getDrawingCache in the save and share branches return a bitmap of the composed
		// photo and face.
		content.setDrawingCacheEnabled(true);
		// Sizes the face view to the full screen measured by HomeActivity.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppContext.Width, AppContext.Height);
		animImage.setLayoutParams(layoutParams);
		backImage.setImageBitmap(this.appContext.getCurrentCutBitmap());
		
		img_h2ah    = (ImageView) findViewById(R.id.img_h2ah);
		img_h2av    = (ImageView) findViewById(R.id.img_h2av);
		img_a2hh    = (ImageView) findViewById(R.id.img_a2hh);
		img_a2hv    = (ImageView) findViewById(R.id.img_a2hv);
		
		trans_bar   = (SeekBar) findViewById(R.id.trans_bar);
	
		// init dereferences this face on every resume, so the launching intent has to carry a
		// "face" extra.
		face        = (Face) this.getIntent().getParcelableExtra("face");

		// Max equals the scaled bitmap's side, so progress maps one to one onto pixel columns or
		// rows; with Width 1080 the bar runs 0 to 1080.
		trans_bar.setMax(AppContext.Width);
		// Runs before setListener attaches seekBarListener, so it draws nothing; the first drawing
		// uses AppControl.current_progress from init instead.
		trans_bar.setProgress(AppContext.Width/2);

	}

	@Override
	public void setListener() 
	{
		btn_back.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		btn_face.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		
		img_h2ah.setOnClickListener(this);
		img_h2av.setOnClickListener(this);
		img_a2hh.setOnClickListener(this);
		img_a2hv.setOnClickListener(this);
		trans_bar.setOnSeekBarChangeListener(seekBarListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads and redraws the face each time the activity returns to the front.
		this.init();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void init() 
	{
		InputStream is = getResources().openRawResource(face.getLarge_face_id());
		animBitmap = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { }
		// Forces a Width by Width square whatever the source aspect, the size the target bitmap
		// and slider range depend on.
		animBitmap = Bitmap.createScaledBitmap(animBitmap, AppContext.Width, AppContext.Width, true);
		
		// Logs the size in megabytes: 1080x1080 at 4 bytes per pixel is 4665600 bytes, 4556 KB
		// after integer division, about 4.45 MB.
		System.out.println(animBitmap.getByteCount()/1024*1.0/1024.0+"-----B------");
		getFace(AppControl.current_progress);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		// Each direction button stores the new edge in the static field, hides the panel and
		// re-runs init so the face is redrawn at the stored progress.
		case R.id.img_h2ah:
			AppControl.current_direction = AppControl.Direction.RIGHT;
			control.setVisibility(View.INVISIBLE);
			init();
			break;
		case R.id.img_h2av:
			AppControl.current_direction = AppControl.Direction.LEFT;
			control.setVisibility(View.INVISIBLE);
			init();
			break;
		case R.id.img_a2hh:
			AppControl.current_direction = AppControl.Direction.BOOM;
			control.setVisibility(View.INVISIBLE);
			init();
			break;
		case R.id.img_a2hv:
			AppControl.current_direction = AppControl.Direction.TOP;
			control.setVisibility(View.INVISIBLE);
			init();
			break;
		// return
		case R.id.btn_back:
			// Shows the ad before finishing; the return skips the slide-out animation at the end.
			displayInterstitial2();
			FaceMainActivity.this.finish();
			return;
		// save
		case R.id.btn_save:
			content.invalidate();
			control.setVisibility(View.INVISIBLE);
			// Snapshot of the content layout, available because the drawing cache was enabled in
			// findViewById.
			final Bitmap bitmapSave = content.getDrawingCache();
			progressDialog = this.showPro("saving picture please wait...");
			progressDialog.show();
			// Saving runs off the UI thread; message 1 is posted to mHandler when it is done.
			new Thread(new Runnable() {            
	            public void run() {                             
	            	FaceMainActivity.this.appControl.savePic(appContext, bitmapSave);
	            	FaceMainActivity.this.progressDialog.dismiss();
	                Message m =  mHandler.obtainMessage(1);                 
	                m.sendToTarget();                
	            }
	         }).start(); 
			break;
		// home
		case R.id.btn_home:
			Intent intent = new Intent(FaceMainActivity.this, HomeActivity.class);
			FaceMainActivity.this.startActivity(intent);
			FaceMainActivity.this.finish();
			return;
		// faces
		case R.id.btn_face:
			Intent intent_face = new Intent(FaceMainActivity.this, FacesListActivity.class);
			// The chosen face comes back through onActivityResult under request code 11.
			FaceMainActivity.this.startActivityForResult(intent_face, 11);
			return;
		// edit
		case R.id.btn_edit:
			// A visible panel is hidden and falls through to the shared slide-down below; a hidden
			// panel is shown and slides up from its own height, returning so the slide-down does
			// not also run.
			if(control.getVisibility() == View.VISIBLE)
			{
				control.setVisibility(View.INVISIBLE);
			}
			else
			{
				control.setVisibility(View.VISIBLE);
				TranslateAnimation trans = new TranslateAnimation(0, 0, control.getHeight(), 0);
				// Duration in milliseconds equals the panel height in pixels, so a 300 px panel
				// animates for 300 ms.
				trans.setDuration(control.getHeight());
				control.startAnimation(trans);
				return;
			}
			break;
			// share
		case R.id.btn_share:
			content.invalidate();
			control.setVisibility(View.INVISIBLE);
			final Bitmap bitmapShare = content.getDrawingCache();
			appControl.sharePic(FaceMainActivity.this, bitmapShare);
			break;
		}
		// Reached after direction, save, share and edit-hide; slides the panel down by its height
		// as it disappears.
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, control.getHeight());
		trans.setDuration(control.getHeight());
		control.startAnimation(trans);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Pressing back in FacesListActivity finishes without a result, so data is null and the
		// current face stays; the result code is not checked.
		if(data != null)
		{
			switch (requestCode)
			{
			case 11:
				face = (Face) data.getParcelableExtra("face");
				this.init();
			}
		}
	}
	
	/**
	 * Prepares a blurred shader paint and an empty canvas for the face, then draws it.
	 * 
	 * @param progress
	 */
	public void getFace(int progress) 
	{
		 // Rebuilt on each call because init may have replaced animBitmap.
		 mShader = new BitmapShader(animBitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
         mBlur = new BlurMaskFilter(22, BlurMaskFilter.Blur.NORMAL);
		 mPaint = new Paint();
		 mPaint.setShader(mShader);
		 animImage.setImageBitmap(null);
		 // ARGB_4444 keeps transparency at half the memory of ARGB_8888; the view is cleared
		 // first, then pointed at the new empty bitmap.
		 dstAnimal = Bitmap.createBitmap(animBitmap.getWidth(), animBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		 dstAnimalCanvas = new Canvas(dstAnimal);
		 animImage.setImageBitmap(dstAnimal);
		 setProgressFace(progress);
	}
	
	Bitmap dstAnimal;
	Canvas dstAnimalCanvas;
	/**
	 * Clears the canvas and draws the part of the face chosen by the current direction and progress.
	 * 
	 * @param progress
	 */
	public void setProgressFace(int progress) 
	{		
		 // CLEAR wipes the whole target to transparent so the strip from the previous progress
		 // does not remain; the xfermode is reset right after so drawBitmap blends normally.
		 mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		 dstAnimalCanvas.drawPaint(mPaint);
		 mPaint.setXfermode(null);
		 mPaint.setMaskFilter(null);
		 mPaint.setMaskFilter(mBlur);
		 
		 // With a 1080 px square and progress 300: RIGHT keeps x 300 to 1080, LEFT keeps x 0 to
		 // 300, TOP keeps y 0 to 300, BOOM keeps y 300 to 1080.
		 Rect customRect = null;
		 switch (AppControl.current_direction) 
		 {
		 	case RIGHT:
		 		customRect = new Rect(progress,0,animBitmap.getWidth(),animBitmap.getHeight());
		 		break;
		 	case LEFT:
		 		customRect = new Rect(0,0,progress,animBitmap.getHeight());
		 		break;
		 	case TOP:
		 		customRect = new Rect(0,0,animBitmap.getWidth(),progress);
		 		break;
		 	case BOOM:
		 		customRect = new Rect(0,progress,animBitmap.getWidth(),animBitmap.getHeight());
		 		break;
		 	default:
		 		break;
		 }
			
		// The same rectangle is used as source and destination, so the strip stays in its original
		// place; mBlur softens its edges.
		dstAnimalCanvas.drawBitmap(animBitmap, customRect, customRect, mPaint);			
		animImage.invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close an open panel with the same slide-down that
		// onClick uses.
		if(control.getVisibility() == View.VISIBLE)
		{
			control.setVisibility(View.INVISIBLE);
			TranslateAnimation trans = new TranslateAnimation(0, 0, 0, control.getHeight());
			trans.setDuration(control.getHeight());
			control.startAnimation(trans);
		}
		return super.onTouchEvent(event);
	}
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
		}		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
		}		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			System.out.println(progress);
			// Stored statically so init and later instances redraw at this position; getFace
			// rebuilds the target bitmap on each change.
			AppControl.current_progress = progress;
			getFace(AppControl.current_progress);
		}
	};

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Passes both bitmaps to appContext.clearBitmap when the activity is destroyed.
		this.appContext.clearBitmap(animBitmap);
		this.appContext.clearBitmap(backBitmap);
	}
	
}
