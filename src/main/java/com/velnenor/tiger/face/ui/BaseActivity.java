/*
 * Each screen subclasses this: onCreate fetches the AppContext and a fresh AppControl, and
 * subclasses then call findViewById(View), setListener and init in that order after setting their
 * layout, since listeners need bound views. The handler runs on the main looper, so a worker
 * thread can post message 1 to show the toast.
 */
package com.velnenor.tiger.face.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velnenor.tiger.face.AppContext;
import com.velnenor.tiger.face.AppControl;

/**
 * The base of the app's screens: binds views, sets listeners and fills them in three steps, and
 * tells the user when a picture is saved.
 */
public abstract class BaseActivity extends Activity 
{
	protected AppContext appContext;
	protected AppControl appControl;
	protected ProgressDialog progressDialog;
	
	// Message 1 comes from the worker thread that saved a picture.
	protected Handler mHandler = new Handler(Looper.getMainLooper()) 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 1)
			{
				Toast.makeText(BaseActivity.this, "picture saved", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		appContext = (AppContext) this.getApplication();
		appControl = new AppControl();
	}
	
	/**
	 * Overloads Activity.findViewById(int) with a View argument; FaceCorpActivity passes null and
	 * ignores it.
	 */
	public abstract void findViewById(View rootView);
	
	public abstract void setListener();
	
	public abstract void init();
	
	/**
	 * A progress dialog with the given message; the caller shows it.
	 */
	public ProgressDialog showPro(String message)
	{
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		return dialog;
	}
}
