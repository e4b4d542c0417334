/*
 * Drives a three-level ViewFlipper screen for the feeds of one FeedType: a feed list, then that
 * feed's stories, then an optional detail view, with the feed list left out when exactly one feed
 * is configured. onCreate reads the type from the intent, builds the layout and gets the stories
 * and detail views from the abstract hooks. loadData shows a progress dialog and runs the loader
 * on a new thread; the loader fills currentFeed and posts message 0 to mHandler on the UI thread,
 * which refreshes the adapters and flips forward. onBackPressed flips back, and on the first level
 * it leaves the screen or asks to quit. The reload flag is shared by handleRefresh, the loader and
 * the handler.
 */
package com.l308.appbuilder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.FeedsAdapter;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.FeedType;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

/**
 * Extend this Activity to provide a view flipper. The first view is with a feed list
 * or with the stories (1 feed config). The second one is with the stories list. 
 * The third one is with the detail (if exists).
 *
 */
public abstract class FlipperActivity extends AppbuilderActivity implements IRefresh {

	private int myProgress = 0;
	private ListView listFeeds;
	/**
	 * Child shown after the feed list, or first when there is one feed; it is whatever widget the
	 * subclass returns from createStoriesView.
	 */
	protected View listStories; 
	protected View detailView;
	protected Feed currentFeed;
	private Activity activity;
	protected FeedType type;
	private ProgressBar progressBar;
	/**
	 * Set by subclasses; the handler only rebuilds and notifies it once it is non-null.
	 */
	protected BaseAdapter listStoriesAdapter;
	private FeedsAdapter feedsAdapter;
	/**
	 * True while a user refresh runs: it makes the loader fetch from the web and stops the handler
	 * from flipping, and the handler clears it after each message.
	 */
	protected boolean reload;
	/**
	 * Feed count taken at creation; 1 selects the layout without a feed list, which moves every
	 * child index down by one.
	 */
	private int nbFeeds;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(this.getIntent() != null && this.getIntent().getExtras() != null) {
			// Without extras the type falls back to RSS and isInMore is left unchanged.
			type = FeedType.getType(this.getIntent().getExtras().getString("type"));
			isInMore = this.getIntent().getExtras().getBoolean("more");
		} else {
			type = FeedType.RSS;
		}

		activity = this;
		// The count picks both the layout and the branch below; a count of 0 takes the feed-list
		// branch.
		nbFeeds = application.getFeeds(type).size();
		setContentView(getLayoutId(nbFeeds));

		// Forward navigation slides in from the right; onBackPressed swaps these for the reverse
		// direction.
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(inFromRightAnimation());
		flipper.setOutAnimation(outToLeftAnimation());

		// With one feed the stories are loaded at once, without a feed list. The load runs on
		// another thread, which reads the stories view, so it starts once that view is built.
		if (nbFeeds == 1) {
			// load the rss
			setCurrentFeed(application.getFeeds(getType()).get(0));
			listStories = createStoriesView();
			detailView = createDetailView();
			configureStoriesList(nbFeeds);
			configureStoriesListListener();
			loadData();
		} else {
			// load the feed list
			listFeeds = (ListView) findViewById(R.id.listfeeds);
			configureFeedList();
			listStories = createStoriesView();
			configureStoriesList(nbFeeds);
			configureStoriesListListener();
			detailView = createDetailView();
		}
		
		// Color.parseColor throws IllegalArgumentException if the configured separator colour
		// cannot be parsed.
		ColorDrawable separatorColor = new ColorDrawable(Color.parseColor(application.getSeparatorColor()));
		if (listStories instanceof ListView) {
			((ListView) listStories).setDivider(separatorColor);
			((ListView) listStories).setDividerHeight(1);
		}
		// Only a real feed list gets a divider; with zero feeds listFeeds is still looked up, but
		// this check skips it.
		if ((nbFeeds > 1) && (listFeeds instanceof ListView)) {
			listFeeds.setDivider(separatorColor);
			listFeeds.setDividerHeight(1);
		}

	}

	/**
	 * Configure feed list
	 */
	protected void configureFeedList() {
		// The adapter is built from the same getFeeds list that the click handler indexes, so a
		// row position maps to the feed at that index.
		feedsAdapter = new FeedsAdapter(this, R.layout.itemfeed, application.getFeeds(type));
		getListFeeds().setAdapter(feedsAdapter);
		getListFeeds().setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each click restores the forward animations, because a back press may have left
				// the reverse ones on the flipper.
				flipper = (ViewFlipper) findViewById(R.id.flipper);
				flipper.setInAnimation(inFromRightAnimation());
				flipper.setOutAnimation(outToLeftAnimation());
				setCurrentFeed(application.getFeeds(getType()).get(position));
				loadData();
				// The listener is attached after loading starts and fires when the handler's
				// showNext finishes the flip to the stories, so the subclass can attach its
				// adapter at that point.
				flipper.getOutAnimation().setAnimationListener(getFeedListAnimationListener());
			}
		});	
	}

	/**
	 * Load data
	 */
	protected void loadData() {
		// Inside the "more" container the dialog must use that container's context; otherwise it
		// uses this activity.
		if (isInMore)
			progressDialog = ProgressDialog.show(MoreActivityContext.getContext(), 
					getResources().getText(R.string.loading_title), 
					getResources().getText(R.string.loading_content), true);
		else
			progressDialog = ProgressDialog.show(this, 
					getResources().getText(R.string.loading_title), 
					getResources().getText(R.string.loading_content), true);
		// Runs whatever getLoader returns, so setLoader or an override can replace the default
		// loader.
		new Thread(getLoader()).start();
	}

	/**
	 * Get back in activity.
	 */
	@Override
	public void onBackPressed() {
		flipper.setInAnimation(inFromLeftAnimation());
		flipper.setOutAnimation(outToRightAnimation());

		// quit is set only when back is pressed on the first level outside the more container.
		boolean quit = false;
		// listFeeds stays null only in the one-feed layout, where the stories are child 0 and the
		// detail view is child 1.
		if (listFeeds == null) {
			// One feed only
			if (!listStories.isShown()) {
				// Leaving the detail view clears its content; the detail view must be a WebView
				// whenever it is non-null.
				if (flipper.getDisplayedChild() == 1 && getDetailView() != null) {
					((WebView) getDetailView()).removeAllViewsInLayout();
				}
				flipper.showPrevious();
			} else {
				if (isInMore)
					MoreActivityContext.getContext().buildView(true);
				else
					quit = true;
			}
		} else {
			// With a feed list the stories are child 1 and the detail view is child 2.
			if (!listFeeds.isShown()) {
				if (flipper.getDisplayedChild() == 2 && getDetailView() != null) {
					((WebView) getDetailView()).removeAllViewsInLayout();
				}
				flipper.showPrevious();
			} else {
				if (isInMore)
					MoreActivityContext.getContext().buildView(true);
				else
					quit = true;
			}

		}
		// Runs after the flip, so the refresh control follows the newly shown child.
		Control.handleRefreshVisibility(this);
		if (quit) {
			OnBackAlert.getDialog(this);
		}
	}

	/**
	 * Refresh shows only on the stories child. That is index 0 with one feed; with nbFeeds 3 it is
	 * index 1.
	 */
	public boolean refreshIsVisible() {
		boolean visible = true;
		if (nbFeeds == 1) {
			visible = (flipper.getDisplayedChild() == 0);
		} else {
			visible = (flipper.getDisplayedChild() == 1);
		}
		return visible;
	}

	public void handleRefresh() {
		reload = true;
		// Reloads only while the stories are on screen.
		if (listStories.isShown())
			loadData();
	}

	/**
	 * Runs off the UI thread and needs currentFeed set. A feed that is already loaded with at
	 * least one story is read back from the database unless a refresh was asked for; otherwise it
	 * is fetched from the web. Either way the loader then posts message 0 so the handler can
	 * finish on the UI thread.
	 */
	protected Runnable loader = new Runnable() {
		public void run() {
			if (!reload && currentFeed.isLoaded() && currentFeed.getStories() != null && currentFeed.getStories().size() != 0) {
				currentFeed.loadFromDb();
			} else {
				currentFeed.loadFromWeb(null, false);
			}

			Message msg = mHandler.obtainMessage(0, null);
			mHandler.sendMessage(msg);
		}
	};


	/**
	 * Bound to the thread that constructs the activity, so handleMessage runs there. Message 0
	 * ends a load; message 1 replaces the dialog text with msg.obj, which must be a String.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				// configureStoriesList is called again so the subclass can rebuild the adapter for
				// the freshly loaded stories.
				if (listStoriesAdapter != null) {
					configureStoriesList(nbFeeds);
					listStoriesAdapter.notifyDataSetChanged();
				}
				// With a feed list, a first load flips from the feeds to the stories; a refresh is
				// already on the stories and must not flip.
				if (getListFeeds() != null && !reload)
					flipper.showNext();
				if (feedsAdapter != null)
					feedsAdapter.notifyDataSetChanged();
				break;
			case 1:
				if (progressDialog.isShowing())
					progressDialog.setMessage((String) msg.obj);
				break;
			}
			// Cleared after any message, so the refresh flag lasts for one load only.
			reload = false;
		}
	};

	public Runnable getLoader() {
		return loader;
	}

	public void setLoader(Runnable loader) {
		this.loader = loader;
	}

	public ListView getListFeeds() {
		return listFeeds;
	}

	public void setListFeeds(ListView listFeeds) {
		this.listFeeds = listFeeds;
	}

	public View getListStories() {
		return listStories;
	}

	public void setListStories(View listStories) {
		this.listStories = listStories;
	}

	public View getDetailView() {
		return detailView;
	}

	public void setDetailView(View detailView) {
		this.detailView = detailView;
	}

	public Feed getCurrentFeed() {
		return currentFeed;
	}

	public void setCurrentFeed(Feed currentFeed) {
		this.currentFeed = currentFeed;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public FeedType getType() {
		return type;
	}

	public void setType(FeedType type) {
		this.type = type;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public int getMyProgress() {
		return myProgress;
	}

	public void setMyProgress(int myProgress) {
		this.myProgress = myProgress;
	}

	public BaseAdapter getListStoriesAdapter() {
		return listStoriesAdapter;
	}

	public void setListStoriesAdapter(BaseAdapter listStoriesAdapter) {
		this.listStoriesAdapter = listStoriesAdapter;
	}

	/**
	 * Hooks called from onCreate. getLayoutId gets the feed count so it can pick a layout with or
	 * without a feed list; that layout must hold R.id.flipper and, for more than one feed,
	 * R.id.listfeeds.
	 */
	protected abstract View createStoriesView();
	protected abstract View createDetailView();	
	protected abstract int getLayoutId(int nbFeeds);
	protected abstract void configureStoriesList(int nbFeeds);
	protected abstract void configureStoriesListListener();
	/**
	 * Listener for the out animation of the flip from the feed list to the stories.
	 */
	protected abstract Animation.AnimationListener getFeedListAnimationListener();

	public boolean isInMore() {
		return isInMore;
	}

	public void setInMore(boolean isInMore) {
		this.isInMore = isInMore;
	}

	public int getNbFeeds() {
		return nbFeeds;
	}

	public void setNbFeeds(int nbFeeds) {
		this.nbFeeds = nbFeeds;
	}



}
