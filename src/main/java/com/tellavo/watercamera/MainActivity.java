/*
 * Shows a live camera preview on a SurfaceView, captures a still into the static `map` bitmap and
 * then starts `sample`. The camera is opened in onResume and released in onPause. The preview
 * starts only once both the camera and the surface exist, and whichever of openCamera or
 * surfaceCreated runs second starts it. The static `map` and `cameraID` outlive this activity, and
 * the tests set them directly before building `sample`.
 */
package com.tellavo.watercamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class MainActivity extends Activity {

	/**
	 * Bitmap decoded from the last capture; null until the first picture is taken.
	 */
	static Bitmap map;
	/**
	 * Camera index, switched between 0 and 1 by switch_but; static, so the choice survives
	 * activity recreation.
	 */
	static int cameraID = 0;
	Camera camera;
	SurfaceHolder holder;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; startPreview refuses to run without
	 * it.
	 */
	boolean surface;
	Button capture_but, switch_but;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		holder = ((SurfaceView) findViewById(R.id.surfaceView1)).getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder h) {
				// Set before startPreview so a camera already opened in onResume gets its preview
				// now.
				surface = true;
				startPreview();
			}

			@Override
			public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder h) {
				surface = false;
			}
		});

		capture_but = (Button) findViewById(R.id.capture_but);

		capture_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the JPEG callback is given, so the decoded bytes are the compressed
				// picture.
				camera.takePicture(null, null, new Camera.PictureCallback() {

					@Override
					public void onPictureTaken(byte[] data, Camera c) {
						map = BitmapFactory.decodeByteArray(data, 0, data.length);
						startActivity(new Intent(MainActivity.this, sample.class));
					}
				});
			}
		});

		switch_but = (Button) findViewById(R.id.switch_but);

		switch_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips 0 to 1 and 1 to 0; the old camera is released before the other opens, and
				// openCamera restarts the preview if the surface still exists.
				cameraID = cameraID == 0 ? 1 : 0;
				releaseCamera();
				openCamera();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	void openCamera() {
		camera = Camera.open(cameraID);
		startPreview();
	}

	void startPreview() {
		if (camera != null && surface) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Nulling the field makes later startPreview or releaseCamera calls skip until openCamera runs
	 * again.
	 */
	void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
