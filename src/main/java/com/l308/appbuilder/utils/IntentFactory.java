/*
 * Maps an IntentType to an explicit Intent for one of the app's activities, with the Application
 * deciding whether feed-based screens exist at all. createIntent is the only public entry; it
 * dispatches to private builders, and most feed builders return null when the application has no
 * feeds of the matching FeedType. Feed screens receive the feed code as the "type" extra, which
 * lets one activity class serve several feed kinds.
 */
package com.l308.appbuilder.utils;

import android.content.Context;
import android.content.Intent;

import com.l308.appbuilder.activity.CreditsActivity;
import com.l308.appbuilder.activity.FavoriteActivity;
import com.l308.appbuilder.activity.FeedBackActivity;
import com.l308.appbuilder.activity.ImagesActivity;
import com.l308.appbuilder.activity.MapActivity;
import com.l308.appbuilder.activity.SearchActivity;
import com.l308.appbuilder.activity.StandardFeedFlipperActivity;
import com.l308.appbuilder.activity.TestAppActivity;
import com.l308.appbuilder.activity.WebActivity;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.FeedType;

/**
 * The Class IntentFactory.
 * 
 */
public class IntentFactory {

	/**
	 * Creates the intent.
	 * 
	 * @param type the type
	 * @param context the context
	 * @param application the application
	 * 
	 * @return the intent
	 */
	public static Intent createIntent(IntentType type, Context context, Application application) {
		// Any IntentType without a case, such as CONFIGURATION, leaves this null. A null type
		// makes the switch itself throw NullPointerException, so callers must null-check the
		// result.
		Intent intent = null;
		switch (type) {
			case CREDITS:
				intent = createCreditsIntent(context);
				break;
			case FEEDBACK:
				intent = createFeedbackIntent(context);
				break;
			case TEST:
				intent = createTestIntent(context);
				break;
			// The home screen is the standard feed activity showing RSS feeds, so HOME yields null
			// when the application has none.
			case HOME:
				intent = createHomeIntent(context, application);
				break;
			case FEED_GALLERY:
				intent = createImageIntent(context, application);
				break;
			case FEED_MAP:
				intent = createMapIntent(context, application);
				break;
			case FEED_WEB:
				intent = createWebIntent(context, application);
				break;
			// Twitter, social and video all open StandardFeedFlipperActivity; only the "type"
			// extra differs, e.g. FEED_VIDEO sends FeedType.VIDEO.getCode().
			case FEED_TWITTER:
				intent = createStandardIntent(context, application, FeedType.TWITTER);
				break;
			case FEED_SOCIAL:
				intent = createStandardIntent(context, application, FeedType.SOCIAL);
				break;
			case FEED_VIDEO:
				intent = createStandardIntent(context, application, FeedType.VIDEO);
				break;
			case FEED_FAVORITE:
				// Unlike the other feed cases, favorites never consult the application, so this
				// intent is always built.
				intent = createFavoriteIntent(context, FeedType.FAVORITE);
				break;
			case FEED_SEARCH:
				intent = createSearchIntent(context, application);
				break;
		}

		return intent;
	}

	private static Intent createHomeIntent(Context context, Application application) {
		Intent homeIntent = null;

		// The feed check happens before any Intent is created; without it the activity could open
		// with no RSS content.
		if (application.hasFeeds(FeedType.RSS)) {
			homeIntent = createStandardIntent(context, application, FeedType.RSS);
		}

		return homeIntent;
	}

	private static Intent createImageIntent(Context context, Application application) {
		Intent imageIntent = null;

		if (application.hasFeeds(FeedType.GALLERY)) {
			imageIntent = new Intent().setClass(context, ImagesActivity.class);
			// The receiving activity reads this code back, so the "type" key must match what it
			// expects.
			imageIntent.putExtra("type", FeedType.GALLERY.getCode());
		}

		return imageIntent;
	}

	private static Intent createMapIntent(Context context, Application application) {
		Intent mapIntent = null;

		if (application.hasFeeds(FeedType.MAP)) {
			mapIntent = new Intent().setClass(context, MapActivity.class);
			mapIntent.putExtra("type", FeedType.MAP.getCode());
		}

		return mapIntent;
	}

	private static Intent createWebIntent(Context context, Application application) {
		Intent webIntent = null;

		if (application.hasFeeds(FeedType.WEB)) {
			webIntent = new Intent().setClass(context, WebActivity.class);
			webIntent.putExtra("type", FeedType.WEB.getCode());
		}

		return webIntent;
	}

	/**
	 * Test, credits and feedback intents carry no extras and never depend on the application.
	 */
	private static Intent createTestIntent(Context context) {
		return new Intent().setClass(context, TestAppActivity.class);
	}

	private static Intent createSearchIntent(Context context, Application application) {
		Intent searchIntent = null;

		if (application.hasFeeds(FeedType.SEARCH)) {
			searchIntent = new Intent().setClass(context, SearchActivity.class);
			searchIntent.putExtra("type", FeedType.SEARCH.getCode());
		}

		return searchIntent;
	}

	/**
	 * Returns null unless application.hasFeeds(feedType) is true; otherwise targets
	 * StandardFeedFlipperActivity with feedType's code as the "type" extra.
	 */
	private static Intent createStandardIntent(Context context, Application application, FeedType feedType) {
		Intent standardIntent = null;

		if (application.hasFeeds(feedType)) {
			standardIntent = new Intent().setClass(context, StandardFeedFlipperActivity.class);
			standardIntent.putExtra("type", feedType.getCode());
		}

		return standardIntent;
	}

	private static Intent createFavoriteIntent(Context context, FeedType feedType) {
		// The given feedType is passed as the extra even though the activity is fixed, so
		// FavoriteActivity learns which feed code opened it.
		Intent favoriteIntent = new Intent().setClass(context,FavoriteActivity.class);
		favoriteIntent.putExtra("type", feedType.getCode());

		return favoriteIntent;
	}

	private static Intent createCreditsIntent(Context context) {
		return new Intent().setClass(context,CreditsActivity.class);
	}

	private static Intent createFeedbackIntent(Context context) {
		return new Intent().setClass(context, FeedBackActivity.class);
	}
}
