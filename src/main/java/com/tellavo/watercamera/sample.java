/*
 * Shows the picture held in MainActivity.map and lets the user rotate it in quarter turns, save it
 * as a JPEG in the WaterCamera folder on external storage, or share it through the Photoshare
 * activity. Each rotation starts from MainActivity.map and stores its result in bmp2, which is
 * what the save button writes. If bmp2 is still null, SaveImage throws NullPointerException, and
 * the click handler then saves the unrotated picture. Sharing writes a separate JPEG copy of
 * MainActivity.map, passes its file Uri to Photoshare, and then loads an interstitial ad that is
 * shown once it has loaded.
 */
package com.tellavo.watercamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class sample extends Activity {

	ImageView image_view;
	Button save_but, rotate_but, share_but;
	/**
	 * JPEG quality passed to Bitmap.compress, where 100 is the top of its 0 to 100 scale.
	 */
	int quality = 100;
	Matrix matrix;
	/**
	 * These are static, so they outlive a single instance, and onCreate resets both to 0 so each
	 * opening starts at the first rotation step.
	 */
	static int count, clicks;
	/**
	 * Holds the last rotated copy of MainActivity.map and stays null until rotate is pressed,
	 * which the save handler relies on.
	 */
	Bitmap bmp2 = null;
	Uri uri;
	String shareImageFileName;
	File isfile;
	private InterstitialAd interstitial,interstitial1;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample);

		count = 0;
		clicks = 0;

		Toast.makeText(getApplicationContext(),
				"Rotate Image in portrait Mode ", Toast.LENGTH_LONG).show();

		image_view = (ImageView) findViewById(R.id.imageView1);

		image_view.setImageBitmap(MainActivity.map);

		save_but = (Button) findViewById(R.id.save_but);
		interstitial = new InterstitialAd(sample.this);

		// Insert the Ad Unit ID
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		// Create ad request
		adRequest = new AdRequest.Builder().build();

		interstitial1 = new InterstitialAd(sample.this);

		// Insert the Ad Unit ID
		interstitial1.setAdUnitId("YOUR_AD_UNIT_ID");

		// Create ad request
		AdRequest adRequest1 = new AdRequest.Builder().build();

		// Begin loading your interstitial
		interstitial1.loadAd(adRequest1);
		save_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					String fileName=UUID.randomUUID().toString();
					// When bmp2 is null, SaveImage deletes the file it opened and rethrows the
					// NullPointerException, which is then caught below.
					SaveImage(fileName, quality, bmp2);
				} catch (NullPointerException e) {
					// Not rotated yet: save the original picture
					String fileName=UUID.randomUUID().toString();
					SaveImage(fileName, quality, MainActivity.map);
				}
				
			}
		});

		rotate_but = (Button) findViewById(R.id.rotate_but);

		rotate_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// clicks cycles through 0 to 3: after the fourth press it is 4, so the fifth press
				// resets it to 0 and starts again with a quarter turn.
				if (clicks > 3) {
					clicks = 0;
				}

				count = clicks;

				// Every case rotates the unchanged MainActivity.map about its centre rather than
				// the previous bmp2, so the angles are absolute: step 0 gives 90 or -90, step 1
				// gives 180, step 2 gives 270, and step 3 gives 360, which is the original
				// orientation. createBitmap sizes the output to the rotated bounds, so a 640x480
				// picture becomes 480x640 after 90 degrees.
				switch (count) {

				case 3:

					matrix = new Matrix();
					matrix.setScale(1, 1);
					matrix.preRotate(360, MainActivity.map.getWidth() / 2f,
							MainActivity.map.getHeight() / 2f);

					bmp2 = Bitmap.createBitmap(MainActivity.map, 0, 0, MainActivity.map.getWidth(),
							MainActivity.map.getHeight(), matrix, true);
					image_view.setImageBitmap(bmp2);

					break;

				case 2:

					matrix = new Matrix();
					matrix.setScale(1, 1);
					matrix.preRotate(270, MainActivity.map.getWidth() / 2f,
							MainActivity.map.getHeight() / 2f);

					bmp2 = Bitmap.createBitmap(MainActivity.map, 0, 0, MainActivity.map.getWidth(),
							MainActivity.map.getHeight(), matrix, true);
					image_view.setImageBitmap(bmp2);

					break;

				case 1:

					matrix = new Matrix();
					matrix.setScale(1, 1);
					matrix.preRotate(180, MainActivity.map.getWidth() / 2f,
							MainActivity.map.getHeight() / 2f);

					bmp2 = Bitmap.createBitmap(MainActivity.map, 0, 0, MainActivity.map.getWidth(),
							MainActivity.map.getHeight(), matrix, true);
					image_view.setImageBitmap(bmp2);

					break;

				case 0:

					// cameraID 0 turns the picture +90 degrees and cameraID 1 turns it -90
					// degrees; any other value leaves bmp2 and the view unchanged for this step.
					if (MainActivity.cameraID == 0) {

						matrix = new Matrix();
						matrix.setScale(1, 1);
						matrix.postRotate(90, MainActivity.map.getWidth() / 2f,
								MainActivity.map.getHeight() / 2f);

						bmp2 = Bitmap.createBitmap(MainActivity.map, 0, 0, MainActivity.map.getWidth(),
								MainActivity.map.getHeight(), matrix, true);
						image_view.setImageBitmap(bmp2);

					} else if (MainActivity.cameraID == 1) {

						matrix = new Matrix();
						matrix.setScale(1, 1);
						matrix.preRotate(-90, MainActivity.map.getWidth() / 2f,
								MainActivity.map.getHeight() / 2f);

						bmp2 = Bitmap.createBitmap(MainActivity.map, 0, 0, MainActivity.map.getWidth(),
								MainActivity.map.getHeight(), matrix, true);
						image_view.setImageBitmap(bmp2);

					}

					break;

				}

				// The counter is incremented after the switch, so the first press uses step 0.
				clicks++;
			}
		});

		share_but = (Button) findViewById(R.id.share_but);

		share_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try
				{
				// This shares MainActivity.map rather than bmp2. A null path from
				// saveImageForShare reaches this point as a NullPointerException.
				shareimage_sharekit("Water Camera", MainActivity.map);
				interstitial.loadAd(adRequest);
				// show() runs only from onAdLoaded, once the ad is actually ready.
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
					}
				});
				}
				catch(NullPointerException e){
					
					// The ad is requested whether or not the share succeeded.
					interstitial.loadAd(adRequest);
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							if (interstitial.isLoaded()) {
								interstitial.show();
							}
						}
					});
				}

			}
		});
	}

	/**
	 * If the file could not be written, its path is null and new File(null) throws
	 * NullPointerException, so Photoshare is not started.
	 */
	private void shareimage_sharekit(String foldername, Bitmap sharebitmap) {
		Uri share_imageuri = null;
		// saving the bitmap and fetching the path
		String tempimagepath = saveImageForShare(foldername, quality,
				sharebitmap);
		// If the file does not exist, share_imageuri stays null and the Intent carries no data.
		File f = new File(tempimagepath);
		if (f.exists()) {
			share_imageuri = Uri.fromFile(f);
		}

		Intent i = new Intent(sample.this, Photoshare.class);
		i.setData(share_imageuri);
		startActivity(i);
		System.gc();
	}

	/**
	 * Writes myImage to <external storage>/<foldername>/<random UUID>.jpg and returns that path,
	 * or null when opening or closing the stream throws FileNotFoundException or IOException. The
	 * result of mkdirs is ignored, so a folder that cannot be created shows up later as
	 * FileNotFoundException.
	 */
	private String saveImageForShare(String foldername, int quality,
			Bitmap myImage) {
		String Storepath = null;

		// Find the SD Card path
		String filepath = Environment.getExternalStorageDirectory()
				+ File.separator + foldername + File.separator;

		// Create the folder on the SD Card
		File file = new File(filepath);
		file.mkdirs();

		try {
			// Create a name for the saved image
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 5;
			String fileName=UUID.randomUUID().toString();
			Storepath = filepath + fileName + ".jpg";

			file = new File(Storepath);

			// A random UUID name almost never exists already; if it does, the old file is deleted
			// and recreated empty before the write.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {

				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			FileOutputStream out = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			try {
				myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			} catch (NullPointerException e) {
				
			} finally {
				// Closing in finally releases the stream even when compress throws.
				bos.close();
			}

			// Registers the new JPEG with the media store so that gallery apps can list it; the
			// completion callback does nothing.
			MediaScannerConnection.scanFile(sample.this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (FileNotFoundException e) {
			Storepath = null;
		} catch (IOException e) {
			Storepath = null;
		}

		return Storepath;
	}

	/**
	 * Returns false, after a "save failed" toast, when the file could not be written.
	 */
	public boolean SaveImage(String nameFile, int quality, Bitmap myImage) {

		// Saves to <external storage>/WaterCamera/<nameFile>.jpg and keeps the path and the File
		// in shareImageFileName and isfile as a side effect.
		String fullPath = Environment.getExternalStorageDirectory().toString()
				+ "/WaterCamera/";

		File fileDir = new File(fullPath);
		fileDir.mkdirs();

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 5;

			shareImageFileName = fullPath + nameFile + ".jpg";

			isfile = new File(fullPath, nameFile + ".jpg");

			FileOutputStream out = new FileOutputStream(isfile);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			try {
				myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			} catch (NullPointerException e) {
				// Deleting the file before rethrowing keeps a failed save from leaving an empty
				// JPEG behind. The NullPointerException is not caught by the handlers below, so
				// the caller's catch receives it.
				isfile.delete();
				throw e;
			} finally {
				bos.close();
			}

			MediaScannerConnection.scanFile(sample.this, new String[] {
					isfile.toString(), }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						public void onScanCompleted(String path, Uri uri) {
						}
					});

			Toast.makeText(getApplicationContext(), "save success",
					Toast.LENGTH_SHORT).show();
			
		} catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(), "save failed",
					Toast.LENGTH_SHORT).show();
			return false;
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "save failed",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only bmp2 is recycled here; MainActivity.map is not touched.
		if (bmp2 != null && !bmp2.isRecycled()) {
			bmp2.recycle();
			bmp2 = null;
			System.gc();
		}
	}
}
