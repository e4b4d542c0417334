/*
 * Shows the splash image and loads the application on a background thread before opening
 * MainActivity. The worker posts LOAD_APP, LOAD_IMGS and LOAD_END in that order to mHandler, which
 * moves the progress bar to 30, 90 and 100 on the thread that created it. On LOAD_END it starts
 * MainActivity with the original extras and finishes this activity.
 */
package com.l308.appbuilder.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.FileUtils;

/**
 * Splash activity.
 * Used to show the splash image and load application for 1st time.
 * 
 *
 */
public class SplashActivity extends Activity {

	private ProgressBar progressBar;

	/** Progress status. */
	private int progress = 0;

	/** Application token. */
	private String appToken = null;

	/** Extras bundle. */
	Bundle bundle = null;

	/** Load app event. */
	public static final int LOAD_APP = 0;

	/** Load images event. */
	public static final int LOAD_IMGS = 1;

	/** Load end event. */
	public static final int LOAD_END = 2;

	/**
	 * Handler to treat message for event.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_APP:
				progress = 30;
				progressBar.setProgress(progress);
				break;
			case LOAD_IMGS:
				progress = 90;
				progressBar.setProgress(progress);
				break;
			case LOAD_END:
				progress = 100;
				progressBar.setProgress(progress);
				Intent mainIntent = new Intent().setClass(progressBar.getContext(),
						MainActivity.class);
				// Forwarding the extras passes appToken on, which MainActivity uses to decide
				// whether to add the test tab.
				if (bundle!=null){
					mainIntent.putExtras(bundle);
				}
				startActivity(mainIntent);
				finishFromChild(SplashActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The extras are read before super.onCreate; an appToken among them selects a splash image
		// loaded from the bundle instead of the built-in resource.
		bundle = getIntent().getExtras();

		if (bundle != null) {
			appToken = bundle.getString("appToken");
		}
		super.onCreate(savedInstanceState);
		ContextManager.setContext(getApplicationContext());
		setContentView(R.layout.splash);
		
		ImageView imageView = (ImageView) findViewById(R.id.splash);
		if (appToken != null) {
			Drawable d = null;
			d = FileUtils.loadFileFromBundle(Application
					.getApplicationSplashImageName("0"), this);
			
			imageView.setBackgroundDrawable(d);
		} else {
			imageView.setBackgroundResource(R.drawable.splash);
		}
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		loadApplication(appToken);
	}

	public void loadApplication(String appToken) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = mHandler.obtainMessage(LOAD_APP, null);
				mHandler.sendMessage(msg);
				// Control.loadApplication gets the appToken field, null when no token was passed;
				// both load calls run here, off the UI thread.
				Control.loadApplication(SplashActivity.this.appToken);
				msg = mHandler.obtainMessage(LOAD_IMGS, null);
				mHandler.sendMessage(msg);
				Control.loadImages();
				msg = mHandler.obtainMessage(LOAD_END, null);
				mHandler.sendMessage(msg);
			}
		}).start();		
	}


}
