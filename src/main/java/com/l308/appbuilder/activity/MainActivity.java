/*
 * Builds the main tabbed screen: it composes a header-plus-background image for the TabHost, shows
 * the app logo in the custom title, hands the refresh button to Control, and fills the tabs.
 * Candidate tab types are tried in a fixed order through IntentFactory, which gives no intent for
 * types the loaded application lacks. The first four that give one become tabs, and later ones
 * that give one are listed under a single "more" tab run by MoreActivityGroup.
 */
package com.l308.appbuilder.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.IntentFactory;
import com.l308.appbuilder.utils.IntentType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Main activity (contains all tabs activities).
 */
public class MainActivity extends TabActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		ContextManager.setContext(getApplicationContext());
		setContentView(R.layout.main);

		// set background for main tabs
		Bitmap backgroundImage;
		Bitmap headerImage;
		// Both images come from app-private files named after the current app id; an IOException
		// on either, even on close, falls back to the bundled defaults for both.
		try (InputStream background = openFileInput(Application
					.getApplicationBackgroundImageName(Control.getApplication()
							.getAppId()));
				InputStream header = openFileInput(Application
					.getApplicationHeaderImageName(Control.getApplication()
							.getAppId()))) {
			backgroundImage = BitmapFactory.decodeStream(background);
			headerImage = BitmapFactory.decodeStream(header);
		} catch (IOException e) {
			// Load default when no image set
			backgroundImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.app_background);
			headerImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.app_header);
		}

		// For example a 320x400 background and a 320x70 header give a 320x470 bitmap, with the
		// header at y 0 and the background at y 70.
		Bitmap myImage = Bitmap.createBitmap(backgroundImage.getWidth(), backgroundImage.getHeight()
				+ headerImage.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(myImage);
		canvas.drawBitmap(headerImage, 0, 0, null);
		canvas.drawBitmap(backgroundImage, 0, 70, null);

		getTabHost().setBackgroundDrawable(new BitmapDrawable(myImage));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);

		// display application logo
		ImageView icon = (ImageView) findViewById(R.id.header_icon);
		Drawable d = null;
		try (InputStream logo = openFileInput(Application
					.getApplicationLogoImageName(Control.getApplication()
							.getAppId()))) {
			d = Drawable.createFromStream(logo, Application
					.getApplicationLogoImageName(Control.getApplication()
							.getAppId()));
		} catch (IOException e) {
			d = getResources().getDrawable(R.drawable.icon);
		}
		// Covers createFromStream returning null for content it cannot decode, as well as the
		// missing-file case handled above.
		if (d == null) {
			d = getResources().getDrawable(R.drawable.icon);
		}
		icon.setImageDrawable(d);
		icon.setScaleType(ScaleType.CENTER_INSIDE);

		ImageButton refresh = (ImageButton) findViewById(R.id.refresh);
		Control.setRefresh(refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Control.handleRefresh();
			}
		});

		// List order is tab order; the test tab goes second only for app id "40" or when the
		// launch extras carry an appToken.
		List<IntentType> intents = new ArrayList<IntentType>();
		intents.add(IntentType.HOME);
		Bundle bundle = getIntent().getExtras();
		// Add the test tab (only for test)
		if (Control.getApplication().getAppId().equals("40")
				|| (bundle != null && bundle.getString("appToken") != null)) {
			intents.add(IntentType.TEST);
		}
		intents.add(IntentType.FEED_GALLERY);
		intents.add(IntentType.FEED_VIDEO);
		intents.add(IntentType.FEED_MAP);
		intents.add(IntentType.FEED_WEB);
		intents.add(IntentType.FEED_TWITTER);
		intents.add(IntentType.FEED_SOCIAL);
		intents.add(IntentType.FEED_FAVORITE);
		intents.add(IntentType.FEED_SEARCH);
		intents.add(IntentType.CREDITS);
		intents.add(IntentType.FEEDBACK);
		intents.add(IntentType.CONFIGURATION);

		int nbTabsAdded = 0;
		int index = 0;
		// Types with no intent are skipped without counting; after the fourth added tab the loop
		// stops with index on that tab's type.
		for (; index < intents.size(); index++) {
			IntentType intentType = intents.get(index);
			if (addTab(intentType)) {
				nbTabsAdded++;
			}
			if (nbTabsAdded == 4) {
				break;
			}
		}

		// All tabs are not displayed, add "more tab"
		index++;
		// For example, if HOME, TEST, FEED_GALLERY and FEED_VIDEO all give intents, index is 3 at
		// the break and 4 here, so types from FEED_MAP on go to the more list; if fewer than four
		// tabs were added, index has passed intents.size() and no more tab is built.
		if (index < intents.size()) {
			ArrayList<String> moreTabs = new ArrayList<String>();
			for (; index < intents.size(); index++) {
				IntentType intentType = intents.get(index);
				if (IntentFactory.createIntent(intentType, this, Control
						.getApplication()) != null) {
					moreTabs.add(intentType.getCode());
				}
			}
			// The more tab is added only if at least one remaining type gives an intent;
			// MoreActivityGroup reads the codes back under the "elements" key.
			if (moreTabs.size() > 0) {
				Intent intentMore = new Intent().setClass(this,
						MoreActivityGroup.class);
				intentMore.putExtra("elements", moreTabs);
				// Initialize a TabSpec for the "more" tab and add it to the TabHost
				TabHost.TabSpec tabSpec = getTabHost().newTabSpec(
						getResources().getString(R.string.tab_name_more))
						.setIndicator(
								getResources()
										.getString(R.string.tab_name_more),
								getResources().getDrawable(R.drawable.tab_more))
						.setContent(intentMore);

				getTabHost().addTab(tabSpec);
			}
		}

	}

	/**
	 * Add contents in tabs.
	 * 
	 * @param type
	 */
	private boolean addTab(IntentType type) {
		// Returns true only when a tab was added, which the four-tab count in onCreate depends on.
		boolean result = false;
		Intent intent = IntentFactory.createIntent(type, this, Control
				.getApplication());
		if (intent != null) {
			Drawable d = getResources().getDrawable(type.getTabImageId());
			d.setBounds(40, 40, 40, 40);
			TabHost.TabSpec tabSpec = getTabHost().newTabSpec(
					getResources().getString(type.getTabNameId())).setIndicator(
					getResources().getString(type.getTabNameId()), d).setContent(
					intent);
			getTabHost().addTab(tabSpec);
			result = true;
		}
		return result;
	}
}
