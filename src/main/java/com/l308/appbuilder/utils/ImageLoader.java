package com.l308.appbuilder.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.l308.appbuilder.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from their URL off the main thread and keeps them in memory. The image view shows
 * R.drawable.stub meanwhile, and gets the image only if its tag still holds that URL, since list
 * rows are recycled.
 */
public class ImageLoader {

	/**
	 * The cache is static and synchronized, because it is shared by every loader and written from
	 * the loading threads. Nothing is ever removed from it.
	 */
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * The context is not kept.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.stub);
		// Each uncached call starts its own thread, so a URL asked for twice before it arrives is
		// fetched twice.
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed download or an undecodable image leaves the stub in place.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The check runs on the UI thread, since the row may have been recycled
						// for another URL meanwhile. Callers must set the view's tag to the URL.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
