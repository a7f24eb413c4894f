/*
 * Checks the face screen through its views and pixels: @Before puts a screen-sized cut filled with
 * one colour into AppContext, each test opens FaceMainActivity on the first face, and faceAt
 * compares the face layer's pixels with the centre colour of a face's large picture. Native
 * graphics mode makes bitmaps hold real pixels, so alpha checks (pixel >>> 24) show where the face
 * is hidden.
 */
package com.velnenor.tiger.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velnenor.tiger.face.AppContext;
import com.velnenor.tiger.face.AppControl;
import com.velnenor.tiger.face.DataProvider;
import com.velnenor.tiger.face.R;
import com.velnenor.tiger.face.model.Face;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceMainActivityTest
{
	/**
	 * Same order as the app's list, so index 2 here is the face that the grid's position 2 picks.
	 */
	private final List<Face> faces = DataProvider.getFaces();

	@Before
	public void startApp()
	{
		// Setting up HomeActivity fills AppContext.Width and Height, which the cut below and the
		// face screen need.
		Robolectric.setupActivity(HomeActivity.class);
		// These are static, so they are reset here, and each test starts from RIGHT and 0 whatever
		// an earlier test left.
		AppControl.current_direction = AppControl.Direction.RIGHT;
		AppControl.current_progress = 0;
		Bitmap cut = Bitmap.createBitmap(AppContext.Width, AppContext.Height, Bitmap.Config.ARGB_8888);
		cut.eraseColor(0xFF3060A0);
		((AppContext) RuntimeEnvironment.getApplication()).setCurrentCutBitmap(cut);
	}

	private FaceMainActivity open()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceMainActivity.class).putExtra("face", faces.get(0));
		// setup() runs the lifecycle through resume and makes the activity visible, so views are
		// laid out before pixels are read.
		return Robolectric.buildActivity(FaceMainActivity.class, intent).setup().get();
	}

	private static int faceAt(FaceMainActivity activity, int x, int y)
	{
		ImageView anim = (ImageView) activity.findViewById(R.id.anim_imageView);
		return ((BitmapDrawable) anim.getDrawable()).getBitmap().getPixel(x, y);
	}

	private static int colourOf(Face face)
	{
		Bitmap large = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), face.getLarge_face_id());
		// The centre pixel stands for the face's colour; the tests read points where the face
		// layer should match it.
		return large.getPixel(large.getWidth() / 2, large.getHeight() / 2);
	}

	private static void click(FaceMainActivity activity, int id)
	{
		activity.findViewById(id).performClick();
	}

	@Test
	public void theSeekBarSetsHowMuchOfTheFaceShows()
	{
		FaceMainActivity activity = open();
		assertEquals(colourOf(faces.get(0)), faceAt(activity, 40, 160));
		((SeekBar) activity.findViewById(R.id.trans_bar)).setProgress(100);
		assertEquals(100, AppControl.current_progress);
		// With RIGHT and progress 100, the left point is fully transparent while the right one
		// still shows the face.
		assertEquals(0, faceAt(activity, 40, 160) >>> 24);
		assertEquals(colourOf(faces.get(0)), faceAt(activity, 250, 160));
	}

	@Test
	public void eachDirectionRevealsItsSide()
	{
		FaceMainActivity activity = open();
		View control = activity.findViewById(R.id.control);
		click(activity, R.id.btn_edit);
		assertEquals(View.VISIBLE, control.getVisibility());
		// A touch anywhere on the screen hides the control panel again.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.INVISIBLE, control.getVisibility());
		((SeekBar) activity.findViewById(R.id.trans_bar)).setProgress(100);

		// Directions are stored as ordinals because the table is int[][]; values()[c[1]] turns
		// them back.
		int[][] cases = {
			// image, direction, a point shown, a point hidden
			{ R.id.img_h2ah, AppControl.Direction.RIGHT.ordinal(), 250, 160, 40, 160 },
			{ R.id.img_h2av, AppControl.Direction.LEFT.ordinal(), 40, 160, 250, 160 },
			{ R.id.img_a2hh, AppControl.Direction.BOOM.ordinal(), 160, 250, 160, 40 },
			{ R.id.img_a2hv, AppControl.Direction.TOP.ordinal(), 160, 40, 160, 250 },
		};
		for (int[] c : cases)
		{
			// btn_edit opens the panel before each pick, since picking a direction closes it.
			click(activity, R.id.btn_edit);
			click(activity, c[0]);
			assertEquals(AppControl.Direction.values()[c[1]], AppControl.current_direction);
			assertEquals(View.INVISIBLE, control.getVisibility());
			assertEquals(colourOf(faces.get(0)), faceAt(activity, c[2], c[3]));
			assertEquals(0, faceAt(activity, c[4], c[5]) >>> 24);
		}
	}

	@Test
	public void anotherFaceIsChosenFromTheList()
	{
		FaceMainActivity activity = open();
		click(activity, R.id.btn_face);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// 11 is the request code the face screen uses when it opens the list.
		assertEquals(11, request.requestCode);

		FacesListActivity list = Robolectric.buildActivity(FacesListActivity.class, request.intent).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.face_gridView);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(2, grid.getNumColumns());
		// Clicking position 2 returns result code 11 with the chosen face and closes the list.
		grid.performItemClick(null, 2, 2);
		assertEquals(11, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertTrue(list.isFinishing());

		shadowOf(activity).receiveResult(request.intent, 11, result);
		assertEquals(colourOf(faces.get(2)), faceAt(activity, 160, 160));

		FacesListActivity closed = Robolectric.buildActivity(FacesListActivity.class, request.intent).setup().get();
		closed.findViewById(R.id.btn_back).performClick();
		// Back leaves no result, and a cancelled result (code 0, no data) keeps face 2 on screen.
		assertNull(shadowOf(closed).getResultIntent());
		shadowOf(activity).receiveResult(request.intent, 0, null);
		assertEquals(colourOf(faces.get(2)), faceAt(activity, 160, 160));
	}

	@Test
	public void saveWritesThePictureAndSaysSo() throws Exception
	{
		FaceMainActivity activity = open();
		View content = activity.findViewById(R.id.content);
		click(activity, R.id.btn_save);
		// Saving runs off the main thread and reports through the main looper, so this polls for
		// the toast every 20 ms for up to 10 seconds, idling the looper each time.
		long until = System.currentTimeMillis() + 10000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < until)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("picture saved", ShadowToast.getTextOfLatestToast());
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// Exactly one file shows that one save wrote one picture, and its size matches the content
		// view's.
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(content.getWidth(), picture.getWidth());
		assertEquals(content.getHeight(), picture.getHeight());
	}

	@Test
	public void shareOffersTheSavedPicture()
	{
		FaceMainActivity activity = open();
		click(activity, R.id.btn_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// sharePic saves first, so the stream points at a file that already exists.
		assertTrue(new File(stream.getPath()).exists());
	}

	@Test
	public void leavingGoesOnlyThroughTheButtons()
	{
		FaceMainActivity activity = open();
		// The back key is consumed without finishing, so only btn_home and btn_back leave the
		// screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		click(activity, R.id.btn_home);
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		FaceMainActivity other = open();
		click(other, R.id.btn_back);
		assertTrue(other.isFinishing());
	}
}
