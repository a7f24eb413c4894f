/*
 * Tests the start screen with Robolectric: the launcher target and screen size, how a picked image
 * reaches the crop screen, a full pass from a drawn photo through cropping to the face screen's
 * pixels, and the back-key dialog. pick() plays the gallery by answering the ACTION_PICK request
 * and returns whatever HomeActivity starts next, or null if it starts nothing.
 */
package com.velnenor.tiger.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velnenor.tiger.face.AppContext;
import com.velnenor.tiger.face.AppControl;
import com.velnenor.tiger.face.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	/**
	 * Holds the photo files; JUnit deletes them after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theLauncherStartsOnItsLayoutAndKeepsTheScreenSize()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.velnenor.tiger.face");
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		assertTrue(home.findViewById(R.id.btn_face).isShown());
		assertTrue(home.findViewById(R.id.btn_eyes).isShown());
		// Setting up HomeActivity fills these statics from the display metrics, and the crop and
		// face screens use them.
		assertEquals(home.getResources().getDisplayMetrics().widthPixels, AppContext.Width);
		assertEquals(home.getResources().getDisplayMetrics().heightPixels, AppContext.Height);
	}

	private Intent pick(HomeActivity home, int button, Uri picked)
	{
		home.findViewById(button).performClick();
		Intent pickIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		shadowOf(home).receiveResult(pickIntent, HomeActivity.RESULT_OK, new Intent().setData(picked));
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void aPickedPhotoOpensTheCropScreenInTheButtonsMode() throws Exception
	{
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		File photo = folder.newFile("photo.jpg");
		Intent face = pick(home, R.id.btn_face, Uri.fromFile(photo));
		assertEquals(FaceCorpActivity.class.getName(), face.getComponent().getClassName());
		assertEquals(1, face.getIntExtra("mode", 0));
		// A file Uri's path is passed on unchanged as pic_path.
		assertEquals(photo.getPath(), face.getStringExtra("pic_path"));
		// btn_eyes carries mode 2 into the crop screen.
		assertEquals(2, pick(home, R.id.btn_eyes, Uri.fromFile(photo)).getIntExtra("mode", 0));
		// A gallery's content Uri leads to its file through MediaStore's DATA column.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.jpg");
		Uri media = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// Opening and closing an output stream creates the row's file, so its DATA path exists.
		home.getContentResolver().openOutputStream(media).close();
		assertTrue(new File(pick(home, R.id.btn_face, media).getStringExtra("pic_path")).exists());

		// A file that does not exist opens nothing and shows a toast instead.
		assertNull(pick(home, R.id.btn_face, Uri.fromFile(new File(folder.getRoot(), "gone.jpg"))));
		assertEquals("is not a location pic", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPhotoIsPlacedAndCutForTheFaceScreen() throws Exception
	{
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		AppControl.current_direction = AppControl.Direction.RIGHT;
		// Direction and progress are static; resetting them lets the face layer start fully shown.
		AppControl.current_progress = 0;
		int width = AppContext.Width;
		int height = AppContext.Height;
		// Twice the screen's size: red, with blue on the right quarter.
		Bitmap photo = Bitmap.createBitmap(2 * width, 2 * height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Canvas canvas = new Canvas(photo);
		canvas.clipRect(3 * width / 2, 0, 2 * width, 2 * height);
		canvas.drawColor(Color.BLUE);
		File file = folder.newFile("photo.png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// init decodes this at sample size min(2W/W, 2H/H) = 2, so the photo is W x H at offset 0
		// and blue starts at 3W/4 (810 when W is 1080).
		FaceCorpActivity corp = Robolectric.buildActivity(FaceCorpActivity.class, pick(home, R.id.btn_face, Uri.fromFile(file))).setup().get();
		// Mode 1 sizes the guide as a Width x Width square.
		assertEquals(width, corp.findViewById(R.id.corp_guide).getLayoutParams().height);
		// Dragging the photo 40 pixels to the left.
		View photoView = corp.findViewById(R.id.corp_imageView);
		// ACTION_DOWN only records x = 100; the move to 60 then shifts the photo by -40.
		photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 100, 0));
		corp.findViewById(R.id.btn_done).performClick();
		assertTrue(corp.isFinishing());

		FaceMainActivity face = Robolectric.buildActivity(FaceMainActivity.class, shadowOf(corp).getNextStartedActivity()).setup().get();
		Bitmap back = ((BitmapDrawable) ((ImageView) face.findViewById(R.id.back_imageView)).getDrawable()).getBitmap();
		assertEquals(width, back.getWidth());
		assertEquals(height, back.getHeight());
		// After the shift, blue starts at 3W/4 - 40, so a point 10 pixels left of that edge is red
		// and one 10 pixels right is blue.
		assertEquals(Color.RED, back.getPixel(3 * width / 4 - 50, height / 2));
		assertEquals(Color.BLUE, back.getPixel(3 * width / 4 - 30, height / 2));
		Bitmap anim = ((BitmapDrawable) ((ImageView) face.findViewById(R.id.anim_imageView)).getDrawable()).getBitmap();
		// With progress 0, the face layer is fully opaque at this point.
		assertEquals(255, anim.getPixel(width / 2, width / 2) >>> 24);
	}

	private AlertDialog backKeyDialog(HomeActivity home)
	{
		// onKeyDown consumes the back key and shows the dialog instead of finishing.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void backKeyOffersRateOrExit()
	{
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		backKeyDialog(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs what the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(home).getNextStartedActivity();
		// Negative opens the market details page for this app's own package and leaves the home
		// screen running.
		assertEquals("com.android.vending", market.getComponent().getPackageName());
		assertEquals(Uri.parse("market://details?id=com.velnenor.tiger.face"), market.getData());
		assertFalse(home.isFinishing());

		backKeyDialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Positive closes the home screen.
		assertTrue(home.isFinishing());
	}
}
