/*
 * Robolectric tests of MainActivity's buttons: a capture click must start `sample`, and a switch
 * click must open camera 1.
 */
package com.tellavo.watercamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;

	@Before
	public void open() {
		// cameraID is static, so it is reset here to make each test start from camera 0.
		MainActivity.cameraID = 0;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void captureStartsSample() {
		activity.capture_but.performClick();
		assertEquals(sample.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchOpensTheOtherCamera() {
		activity.switch_but.performClick();
		// One click from 0 gives 1, and ShadowCamera confirms that index was actually opened.
		assertEquals(1, MainActivity.cameraID);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}
}
