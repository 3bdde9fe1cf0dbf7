/*
 * Robolectric tests of `sample`, driven through its buttons. Rotation is checked by tracking one
 * red pixel, and save and share by reading back the files written under external storage. Each
 * test builds `sample` after placing a 4×1 bitmap and a camera index in MainActivity's static
 * fields.
 */
package com.tellavo.watercamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class sampleTest {

	sample open(int cameraID) {
		MainActivity.cameraID = cameraID;
		// The red pixel at x=0 marks orientation. After a clockwise quarter turn the image is 1
		// wide and 4 tall, and red lands at (0,0).
		MainActivity.map = Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE, Color.BLUE,
				Color.BLUE }, 4, 1, Bitmap.Config.ARGB_8888);
		return Robolectric.buildActivity(sample.class).setup().get();
	}

	/**
	 * Width 1 means an odd number of quarter turns and width 4 an even number; the pixel check
	 * then fixes which turn it is.
	 */
	void assertRed(sample activity, int width, int x, int y) {
		assertEquals(width, activity.bmp2.getWidth());
		assertEquals(Color.RED, activity.bmp2.getPixel(x, y));
	}

	/**
	 * Requires exactly one file in the folder, so a test must delete earlier output before saving
	 * again.
	 */
	Bitmap saved(String folder) throws Exception {
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		assertEquals(1, files.length);
		byte[] data = Files.readAllBytes(files[0].toPath());
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	@Test
	public void rotateTurnsAQuarterEachPress() {
		sample activity = open(0);
		activity.rotate_but.performClick();
		assertRed(activity, 1, 0, 0);
		activity.rotate_but.performClick();
		// Two turns give 180°: width 4, with red moved from x=0 to x=3.
		assertRed(activity, 4, 3, 0);
		activity.rotate_but.performClick();
		// Three turns give 270°: red sits at the bottom, (0,3).
		assertRed(activity, 1, 0, 3);
		activity.rotate_but.performClick();
		assertRed(activity, 4, 0, 0);
		activity.rotate_but.performClick();
		assertRed(activity, 1, 0, 0);
	}

	@Test
	public void rotateTurnsTheFrontCameraTheOtherWay() {
		sample activity = open(1);
		activity.rotate_but.performClick();
		// With camera 1 a single press already puts red at (0,3), the opposite direction from
		// camera 0.
		assertRed(activity, 1, 0, 3);
	}

	@Test
	public void saveWritesTheShownPicture() throws Exception {
		sample activity = open(0);
		activity.save_but.performClick();
		assertEquals("save success", ShadowToast.getTextOfLatestToast());
		assertEquals(4, saved("WaterCamera").getWidth());
		// Removes the first file so saved() sees only the next one; its width of 1 proves the
		// rotated picture is what gets written.
		new File(activity.shareImageFileName).delete();
		activity.rotate_but.performClick();
		activity.save_but.performClick();
		assertEquals(1, saved("WaterCamera").getWidth());
	}

	@Test
	public void shareStartsPhotoshareWithTheSavedPicture() throws Exception {
		sample activity = open(0);
		activity.share_but.performClick();
		// Runs tasks posted to the main looper so any launch queued there has happened before the
		// check.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), started.getComponent().getClassName());
		File f = new File(started.getData().getPath());
		assertEquals(Uri.fromFile(f), started.getData());
		// Sharing writes to "Water Camera" with a space, a different folder from save's
		// "WaterCamera".
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Water Camera"), f.getParentFile());
		assertEquals(4, saved("Water Camera").getWidth());
	}
}
