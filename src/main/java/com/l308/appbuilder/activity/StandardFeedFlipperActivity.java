/*
 * Shows a feed's stories in a list and, when one is picked, flips to a WebView that renders that
 * story's HTML, with share, favorite, open-in-browser and text-size actions on it. The list
 * adapter is built either in configureStoriesList or when the feed-list flip animation ends, using
 * a tweet adapter for Twitter feeds and a story adapter otherwise. A click on a row sets the
 * shared currentStory, updates the favorites button and hooks the stories-list listener onto the
 * flipper's out animation. That listener then loads the story into the WebView once the flip
 * finishes. export, addToFavorites, removeFromFavorites and browser all read currentStory, so they
 * depend on a row having been clicked first.
 */
package com.l308.appbuilder.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.StoriesAdapter;
import com.l308.appbuilder.adapter.TwitterStoriesAdapter;
import com.l308.appbuilder.model.FeedType;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.BitlyAndroid;
import com.l308.appbuilder.utils.MoreActivityContext;

import java.util.List;

/**
 * The Class StandardFeedFlipperActivity.
 */
public class StandardFeedFlipperActivity extends FlipperActivity {

	/** The feed list animation listener. */
	private Animation.AnimationListener feedListAnimationListener;

	/** The stories shown for search and favorite feeds. */
	protected List<Story> stories;

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#getFeedListAnimationListener()
	 */
	@Override
	protected Animation.AnimationListener getFeedListAnimationListener() {
		// The listener is created on first request and cached, so every later flip reuses the same
		// instance.
		if (feedListAnimationListener == null) {
			feedListAnimationListener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The adapter is null until a feed has been shown once; clearing it at the
					// start of the flip empties the old feed's rows while the animation runs.
					if (getListStoriesAdapter() != null) {
						((ArrayAdapter<?>) getListStoriesAdapter()).clear();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// Do nothing
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// At the end of the flip a new adapter is built for the feed that is now
					// current, so the list never keeps the previous feed's adapter.
					if (currentFeed.isTwitter()) {
						setListStoriesAdapter(new TwitterStoriesAdapter(flipper.getContext(), R.layout.itemtwitter, getCurrentFeed()));
						((ListView) getListStories()).setAdapter(getListStoriesAdapter());
					} else {
						setListStoriesAdapter(new StoriesAdapter(getActivity(),flipper.getContext(), R.layout.itemstory, getCurrentFeed(), getCurrentFeed().getStories()));
						((ListView) getListStories()).setAdapter(getListStoriesAdapter());
					}
					// The refresh control's visibility is worked out again once the list shows the
					// new feed.
					Control.handleRefreshVisibility(StandardFeedFlipperActivity.this);
				}
			};
		}
		return feedListAnimationListener;
	}

	/**
	 * Any page still loading in the detail WebView is stopped and its cache cleared before the
	 * normal back handling runs.
	 */
	@Override
	public void onBackPressed() {
		((WebView) getDetailView()).stopLoading();
		((WebView) getDetailView()).clearCache(true);
		super.onBackPressed();
	}

	/** The current story. */
	private Story currentStory;

	/** The stories list animation listener. */
	private Animation.AnimationListener storiesListAnimationListener;

	/**
	 * Gets the stories list animation listener.
	 * 
	 * @return the stories list animation listener
	 */
	protected Animation.AnimationListener getStoriesListAnimationListener() {
		// Created on first request and cached; the row click listener installs it on the flipper's
		// out animation before calling showNext.
		if (storiesListAnimationListener == null) {
			storiesListAnimationListener = new Animation.AnimationListener() {

				// The previous story is cleared as the flip starts, so its page is not seen
				// sliding in.
				@Override
				public void onAnimationStart(Animation animation) {
					((WebView) getDetailView()).clearView();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// Do nothing
				}

				@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
				@Override
				public void onAnimationEnd(Animation animation) {
					// The WebView is reset before each story, so history and cached pages from the
					// last story do not carry over.
					final WebView webview = (WebView) getDetailView();
					webview.stopLoading();
					webview.clearCache(true);
					webview.clearHistory();
					webview.clearView();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					webview.getSettings().setJavaScriptEnabled(true);
					webview.getSettings().setPluginState(WebSettings.PluginState.ON);
					webview.getSettings().setPluginsEnabled(true);
					// The view stays invisible until the chrome client reports progress 100, so a
					// half-rendered page is never shown.
					webview.setVisibility(View.INVISIBLE);
					final ProgressBar pd = (ProgressBar) findViewById(R.id.detail_progress_bar);
					pd.setProgress(0);
					webview.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int progress) {
							// A progress of 40 while the bar is GONE makes it visible and sets it
							// to 40; at 100 the bar is hidden and the WebView is revealed.
							if (progress < 100 && pd.getVisibility() == ProgressBar.GONE) {
								pd.setVisibility(ProgressBar.VISIBLE);								
						   }
					     pd.setProgress(progress);
					     if (progress == 100) {
					         	  pd.setVisibility(ProgressBar.GONE);
					         	  view.setVisibility(View.VISIBLE);
					     }
						}
					});
					// The story is loaded as an HTML string built for the current feed, not
					// fetched from the story's URL.
					webview.loadDataWithBaseURL(null, currentStory.getHtmlContent(getCurrentFeed()), "text/html", "UTF-8", null);
					// The story counts as read once its content is loaded, and the refresh control
					// is then updated.
					currentStory.setIsNew(false);
					Control.handleRefreshVisibility(StandardFeedFlipperActivity.this);
				}
			};
		}
		return storiesListAnimationListener;
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#configureStoriesList(int)
	 */
	@Override
	protected void configureStoriesList(int nbFeeds) {
		// The adapter is built here only for a single feed or when reload is set; otherwise the
		// feed-list animation listener builds it when the flip ends.
		if (nbFeeds == 1 || reload) {
			if (currentFeed.isTwitter()) {
				setListStoriesAdapter(new TwitterStoriesAdapter(flipper.getContext(), R.layout.itemtwitter, getCurrentFeed()));
				((ListView) getListStories()).setAdapter(getListStoriesAdapter());
			} else {
				setListStoriesAdapter(new StoriesAdapter(getActivity(),flipper.getContext(), R.layout.itemstory, getCurrentFeed(), getCurrentFeed().getStories()));
				((ListView) getListStories()).setAdapter(getListStoriesAdapter());
			}
		}
		((TextView) findViewById(R.id.label)).setVisibility(View.GONE);
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#configureStoriesListListener()
	 */
	@Override
	protected void configureStoriesListListener() {
		// The click listener is attached only once, so repeated configuration calls keep the
		// existing one.
		if (((ListView) getListStories()).getOnItemClickListener() == null)
			((ListView) getListStories()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
					// The flipper is fetched again and given right-to-left animations, and its tag
					// is set to "DETAIL_STORY" before showNext is called.
					flipper = (ViewFlipper) findViewById(R.id.flipper);
					flipper.setInAnimation(inFromRightAnimation());
					flipper.setOutAnimation(outToLeftAnimation());
					flipper.setTag("DETAIL_STORY");
					currentStory = null;
					// Set the story to read
					if (type == FeedType.SEARCH || type == FeedType.FAVORITE) {
						if (stories != null)
							currentStory = stories.get(position);
					} else {
						currentStory = getCurrentFeed().getStories().get(position);
					}
					// The button shows the remove icon when the story is already a favorite and
					// the add icon otherwise.
					ImageButton favorites = (ImageButton) findViewById(R.id.favorites);
					if (currentStory.isFavorite()) {
						favorites.setImageDrawable(getResources().getDrawable(R.drawable.favorites_remove));
					} else {
						favorites.setImageDrawable(getResources().getDrawable(R.drawable.favorites_add));
					}
					// Each press toggles the favorite state and swaps the icon to match, because
					// the same button serves both adding and removing.
					favorites.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (currentStory.isFavorite()) {
								removeFromFavorites(v);
								ImageButton favorites = (ImageButton) findViewById(R.id.favorites);
								favorites.setImageDrawable(getResources().getDrawable(R.drawable.favorites_add));
							} else {
								addToFavorites(v);
								ImageButton favorites = (ImageButton) findViewById(R.id.favorites);
								favorites.setImageDrawable(getResources().getDrawable(R.drawable.favorites_remove));
							}
						}
					});
					// Registering the stories-list listener here means the story content is loaded
					// when the out animation ends.
					flipper.getOutAnimation().setAnimationListener(getStoriesListAnimationListener());
					// Stories flagged as video links open in an external viewer through
					// ACTION_VIEW instead of flipping to the WebView.
					if(currentStory.isYouTube() || currentStory.isDailyMotion()){
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(currentStory.getUrl())));
					} else {
						flipper.showNext();
					}
				}
			});
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#createStoriesView()
	 */
	@Override
	protected View createStoriesView() {
		return findViewById(R.id.liststories);
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#createDetailView()
	 */
	@Override
	protected View createDetailView() {
		// A transparent background lets the layout behind the WebView show around the page
		// content.
		View view = findViewById(R.id.webview);
		view.invalidate();
		view.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#getLayoutId(int)
	 */
	@Override
	protected int getLayoutId(int nbFeeds) {
		// With 3 feeds this returns standardflipper; with 1 feed it returns search for a SEARCH
		// type and standardonefeedflipper otherwise. A count of 0 takes the same path as 1.
		return nbFeeds > 1 ? R.layout.standardflipper : (type == FeedType.SEARCH ? R.layout.search : R.layout.standardonefeedflipper);
	}
	
	/**
	 * Export story to other share media like mail, texting, blogging app, ...
	 *
	 * @param v the v
	 */
	public void export(View v) {
		// If the story has no URL or shortening throws, shortURL stays empty and the shared text
		// ends with a bare space.
		BitlyAndroid bitly = new BitlyAndroid("YOUR_BITLY_LOGIN", "YOUR_BITLY_API_KEY");
		String shortURL = "";
		try {
			if (currentStory.getUrl() != null)
				shortURL = bitly.getShortUrl(currentStory.getUrl());
		} catch (Exception e) {
			// Share without a short URL
		}
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The shared text is the story's short content followed by the short URL, and the title
		// becomes the subject; the chooser lets the user pick the target app.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentStory.getShortContent() + " " + shortURL);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, currentStory.getTitle());
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}

	/**
	 * Adds the story to favorites.
	 *
	 * @param v the v
	 */
	public void addToFavorites(View v) {
		// The flag is set before the dialog appears; the dialog only confirms the change and is
		// dismissed by its single button.
		currentStory.setIsFavorite(true);
		// When isInMore is set, the dialog is built on the context held by MoreActivityContext
		// instead of this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(isInMore ? MoreActivityContext.getContext() : this);
		builder.setMessage(getResources().getText(R.string.favorites_add_dialog_msg)).setPositiveButton(getResources().getText(R.string.favorites_dialog_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Removes the story from favorites.
	 *
	 * @param v the v
	 */
	public void removeFromFavorites(View v) {
		// This mirrors addToFavorites: the flag is cleared first, then a one-button confirmation
		// is shown on the same choice of context.
		currentStory.setIsFavorite(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(isInMore ? MoreActivityContext.getContext() : this);
		builder.setMessage(getResources().getText(R.string.favorites_remove_dialog_msg)).setPositiveButton(getResources().getText(R.string.favorites_dialog_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Open the story in the browser application.
	 *
	 * @param v the v
	 */
	public void browser(View v) {
		String url = currentStory.getUrl();
		// A null or empty URL does nothing, so no empty ACTION_VIEW intent is started.
		if (url != null && !url.equals("")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}

	/**
	 * Increase the story text size.
	 *
	 * @param v the v
	 */
	public void bigger(View v) {
		WebSettings webSettings = ((WebView) getDetailView()).getSettings();
		// Each call raises the default font size by one; WebSettings pins values outside 1 to 72
		// to that range.
		webSettings.setDefaultFontSize(webSettings.getDefaultFontSize() + 1);
	}

	/**
	 * Reduce the story text size.
	 *
	 * @param v the v
	 */
	public void smaller(View v) {
		WebSettings webSettings = ((WebView) getDetailView()).getSettings();
		// Each call lowers the default font size by one, subject to the same 1 to 72 pinning by
		// WebSettings.
		webSettings.setDefaultFontSize(webSettings.getDefaultFontSize() - 1);
	}
}
