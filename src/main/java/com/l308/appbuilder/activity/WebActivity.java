/*
 * Shows a feed as a web page in a WebView instead of as a list of stories. The WebView itself
 * serves as the stories view and there is no detail view. The loader loads the current feed's URL
 * into that view. When there is only one feed, the first feed of the activity's type becomes
 * current, and a progress bar follows each page load.
 */
package com.l308.appbuilder.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.StoriesAdapter;

/**
 * The Class WebActivity.
 */
public class WebActivity extends FlipperActivity{

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#getLayoutId(int)
	 */
	@Override
	protected int getLayoutId(int nbFeeds) {
		// One feed, or none, uses webonefeed; any larger count uses web.
		return nbFeeds > 1 ? R.layout.web : R.layout.webonefeed;
	}
	
	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#createStoriesView()
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View createStoriesView() {
		WebView webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// JavaScript is enabled, and the chrome client shows the bar while progress is below 100
		// and hides it at 100.
		webSettings.setJavaScriptEnabled(true);
		final ProgressBar pd = (ProgressBar) findViewById(R.id.web_view_progress_bar);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress < 100 && pd.getVisibility() == ProgressBar.GONE) {
					pd.setVisibility(ProgressBar.VISIBLE);								
			   }
		     pd.setProgress(progress);
		     if (progress == 100) {
		         	  pd.setVisibility(ProgressBar.GONE);
		     }
			}
		});
		return webview;
	}
	
	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#createDetailView()
	 */
	@Override
	protected View createDetailView() {
		// No detail view exists, because pages open directly in the stories WebView.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#getFeedListAnimationListener()
	 */
	@Override
	protected Animation.AnimationListener getFeedListAnimationListener() {
		// A new listener is returned on every call; only the start callback acts, clearing the
		// adapter as a StoriesAdapter when one is set.
		return new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {					
				if (getListStoriesAdapter() != null)
					((StoriesAdapter) getListStoriesAdapter()).clear();
			}

			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Do nothing here
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#configureStoriesList(int)
	 */
	@Override
	protected void configureStoriesList(int nbFeeds) {
		// Only the single-feed case picks a feed here, taking index 0 of the feeds for this
		// activity's type.
		if (nbFeeds == 1) {
			setCurrentFeed(application.getFeeds(getType()).get(0));				
		}
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#getLoader()
	 */
	@Override
	public Runnable getLoader() {
		return new Runnable() {
			public void run() {
				// Any page still loading is stopped and the view cleared before the feed URL is
				// loaded.
				WebView view = ((WebView) getListStories());
				if (view != null) {
					view.stopLoading();
					view.clearView();
					// The current feed is chosen on demand; if it stays null or has no URL,
					// nothing is loaded.
					if (getCurrentFeed() == null)
						configureStoriesList(getNbFeeds());
					if (getCurrentFeed() != null && getCurrentFeed().getUrl() != null)
						view.loadUrl(getCurrentFeed().getUrl());
				}
				// A message with what 0 is sent whenever mHandler exists, whether or not a page
				// was requested.
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(0, null);
					mHandler.sendMessage(msg);
				}
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.l308.appbuilder.activity.FlipperActivity#configureStoriesListListener()
	 */
	@Override
	protected void configureStoriesListListener() {
		// Do nothing here
	}
}
