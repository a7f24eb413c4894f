/*
 * Entry screen that records the screen size, starts two interstitial ads and sends the user to
 * pick a gallery image. onCreate writes the display's width and height into the static
 * AppContext.Width and AppContext.Height, which FaceMainActivity later uses for layout, slider
 * range and face scaling. Either button sets AppControl.currentMode and opens the image picker. A
 * picked image whose file exists is passed by path and mode to FaceCorpActivity. The back key
 * opens a rate-or-exit dialog instead of leaving.
 */
package com.velnenor.tiger.face.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velnenor.tiger.face.AppContext;
import com.velnenor.tiger.face.AppControl;
import com.velnenor.tiger.face.R;
import com.velnenor.tiger.face.utils.BitmapUtil;

import java.io.File;

	public class HomeActivity extends Activity implements View.OnClickListener
	{
		AsyncTask<Void, Void, Void> mRegisterTask;
		/**
		 * Market URI that the dialog's Rate button opens.
		 */
		private static final String APP_MARKET = "market://details?id=com.velnenor.tiger.face";
		private InterstitialAd interstitial1;
		private InterstitialAd interstitial2;
		  
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);
	        this.findViewById(R.id.btn_eyes).setOnClickListener(this);
	        this.findViewById(R.id.btn_face).setOnClickListener(this);
	        
	        // Must be set before FaceMainActivity reads these static sizes.
	        AppContext.Width = this.getWindowManager().getDefaultDisplay().getWidth();
	        AppContext.Height =  this.getWindowManager().getDefaultDisplay().getHeight();
	        
	        interstitial2 = new InterstitialAd(this);
	        interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
	        interstitial2.setAdListener(new AdListener() {
	            // interstitial2 pops up as soon as its ad loads, with no user action.
	            public void onAdLoaded() {
	                // Show the interstitial as soon as it has loaded
	                HomeActivity.this.interstitial2.show();
	            }
	           
	            public void onAdFailedToLoad(int errorCode) {
	            }
	        });

	        
	        // Load ads into Interstitial Ads
	        AdRequest adRequest3 = new AdRequest.Builder().build();
	        interstitial2.loadAd(adRequest3);
	        
	        // interstitial1 is loaded now and shown only from the Exit button.
	        interstitial1 = new InterstitialAd(this);
	        interstitial1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ");
	        interstitial1.setAdListener(new AdListener() {
	            public void onAdLoaded() {
	            }
	           
	            public void onAdFailedToLoad(int errorCode) {
	            }
	        });

	        
	        // Load ads into Interstitial Ads
	        AdRequest adRequest1 = new AdRequest.Builder().build();
	        interstitial1.loadAd(adRequest1);
	    }
	  
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }
	    
	    @Override
	    public void onClick(View v) 
	    {
	    	// Only btn_eyes gives mode 2; btn_face and any other click give mode 1.
	    	if(v.getId() == R.id.btn_eyes)
	    	{
	    		AppControl.currentMode = 2;
	    	}
	    	else
	    	{
	    		AppControl.currentMode = 1;
	    	}
	    	Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    	pickIntent.setType("image/*");
	    	// Request code 1 is not checked in onActivityResult; any result that carries data is
	    	// handled.
	    	HomeActivity.this.startActivityForResult(pickIntent, 1);
	    }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	if(data != null)
	    	{
	    		// Turns the picked content URI into a file path; only a path whose file exists is
	    		// sent on, and any other gets a toast.
	    		String path = BitmapUtil.getPath(this, data.getData());
	    		File file = new File(path);
	    		if(file.exists()) 
	    		{
	    			Intent intent_cut = new Intent(this, FaceCorpActivity.class);
	    			intent_cut.putExtra("mode", AppControl.currentMode);
	    			intent_cut.putExtra("pic_path", path);
	    			startActivity(intent_cut);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, "is not a location pic", Toast.LENGTH_LONG).show();
	    		}
	    	}
	    }
	    
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Consumes back and asks instead: Rate, the negative button, opens the market
				// page; Exit, the positive button, shows interstitial1 and closes the screen.
				new AlertDialog.Builder(HomeActivity.this).setIcon(R.drawable.ic_launcher).setTitle("Rate this App").setMessage("If you like this app, would you give a five star review, THANKS!!!")
				.setNegativeButton("Rate", new android.content.DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which)
		           {
		        	   try {
			           		Uri uri = Uri.parse(APP_MARKET);
			           		Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);            
			           		// Targets the market app's browser activity directly; any exception,
			           		// such as that app being absent, is swallowed and nothing opens.
			           		gotoMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");    
			           		gotoMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			           		startActivity(gotoMarket);			           		
		        	   } catch (Exception e) {	
		        	   }
		           }
		        })
		        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int whichButton) 
		           {
		        	   interstitial1.show();
		        	   HomeActivity.this.finish();
		           }
		        })
		        .show();
				return true;
			}
			return super.onKeyDown(keyCode, event);		
		}
	       
	}
