/*
 * Runs the same three-level flipper flow as FlipperActivity on the map activity base: feed list,
 * stories, then detail, with the feed list left out for a single feed. A load shows a progress
 * dialog, runs the loader on a new thread and finishes in mHandler on the UI thread, which
 * notifies the adapters and flips forward when a feed was picked. Here the feed count is not kept
 * but is read again from the application when needed. The stories list is not reconfigured after a
 * load, and a back press neither clears the detail view nor updates the refresh control.
 */
package com.l308.appbuilder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.FeedsAdapter;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.FeedType;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

public abstract class FlipperMapActivity extends AppbuilderMapActivity implements IRefresh {

	private int myProgress = 0;
	private ListView listFeeds;
	private View listStories; 
	private View detailView;
	private Feed currentFeed;
	private Activity activity;
	private FeedType type;
	private ProgressBar progressBar;
	/**
	 * Set through setListStoriesAdapter; the handler only notifies it when it is non-null.
	 */
	private BaseAdapter listStoriesAdapter;
	private FeedsAdapter feedsAdapter;
	/**
	 * Set by handleRefresh to force a web load and suppress the forward flip; it is reset after
	 * each handler message.
	 */
	protected boolean reload;
	/**
	 * Read from the "more" extra; when true, the dialog context and the first-level back press go
	 * through the more container.
	 */
	private boolean isInMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(this.getIntent() != null && this.getIntent().getExtras() != null) {
			type = FeedType.getType(this.getIntent().getExtras().getString("type"));
			isInMore = this.getIntent().getExtras().getBoolean("more");
		} else {
			type = FeedType.RSS;
		}

		activity = this;
		// Counted here for the layout and the branch; refreshIsVisible counts again.
		int nbFeeds = application.getFeeds(type).size();
		setContentView(getLayoutId(nbFeeds));

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(inFromRightAnimation());
		flipper.setOutAnimation(outToLeftAnimation());

		// The loader reads currentFeed, so it must be set before loadData runs; this branch does
		// not set it itself.
		if (nbFeeds == 1) {
			// load the rss
			listStories = createStoriesView();
			configureStoriesList(nbFeeds);
			detailView = createDetailView();
			loadData();
		} else {
			// load the feed list
			listFeeds = (ListView) findViewById(R.id.listfeeds);
			configureFeedList();
			listStories = createStoriesView();
			configureStoriesList(nbFeeds);
			detailView = createDetailView();
		}
	}

	protected void configureFeedList() {
		// The adapter and the click handler index the same getFeeds list, so a row position maps
		// to the feed at that index.
		feedsAdapter = new FeedsAdapter(this, R.layout.itemfeed, application.getFeeds(type));
		getListFeeds().setAdapter(feedsAdapter);
		getListFeeds().setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Forward animations are restored on each click in case a back press left the
				// reverse ones.
				flipper = (ViewFlipper) findViewById(R.id.flipper);
				flipper.setInAnimation(inFromRightAnimation());
				flipper.setOutAnimation(outToLeftAnimation());
				setCurrentFeed(application.getFeeds(getType()).get(position));
				loadData();
				// Fires when the flip started by the handler's showNext ends.
				flipper.getOutAnimation().setAnimationListener(getFeedListAnimationListener());
			}
		});	
	}

	protected void loadData() {
		// In the more container the dialog uses its context; otherwise it uses the flipper's
		// context.
		if (isInMore)
			progressDialog = ProgressDialog.show(MoreActivityContext.getContext(), 
					getResources().getText(R.string.loading_title), 
					getResources().getText(R.string.loading_content), true);
		else
			progressDialog = ProgressDialog.show(flipper.getContext(), 
					getResources().getText(R.string.loading_title), 
					getResources().getText(R.string.loading_content), true);
		// Runs whatever getLoader returns, so setLoader can swap the loader.
		new Thread(getLoader()).start();
	}

	@Override
	public void onBackPressed() {
		// quit becomes true only on the first level outside the more container, which then shows
		// the quit dialog.
		boolean quit = false;
		flipper.setInAnimation(inFromLeftAnimation());
		flipper.setOutAnimation(outToRightAnimation());

		// With one feed the stories are child 0, so any other child flips back.
		if (listFeeds == null) {
			// One feed only
			if (!listStories.isShown()) {
				flipper.showPrevious();
			} else {
				// Inside the more container the back press is handed to that container.
				if (isInMore)
					MoreActivityContext.getContext().onBackPressed();
				else
					quit = true;
			}
		} else {
			// With a feed list, back flips until the feed list is shown.
			if (!listFeeds.isShown()) {
				flipper.showPrevious();
			} else {
				if (isInMore)
					MoreActivityContext.getContext().onBackPressed();
				else
					quit = true;
			}

		}
		if (quit) {
			OnBackAlert.getDialog(this);
		}
	}

	public boolean refreshIsVisible() {
		boolean visible = true;
		// The count is read again here: with 4 feeds the stories are child 1, so refresh shows
		// only there; with 1 feed they are child 0.
		int nbFeeds = application.getFeeds(type).size();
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
	 * Runs off the UI thread. A loaded feed with stories is read from the database unless reload
	 * is set; otherwise it is fetched from the web. Message 0 then hands control back to mHandler.
	 */
	protected Runnable loader = new Runnable() {
		public void run() {
			if (!reload && currentFeed.isLoaded() && currentFeed.getStories() != null && currentFeed.getStories().size() != 0)
				currentFeed.loadFromDb();
			else
				currentFeed.loadFromWeb(null, false);
			Message msg = mHandler.obtainMessage(0, null);
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Bound to the constructing thread. Message 0 ends a load; message 1 sets the dialog text from
	 * msg.obj, which must be a String.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				if (listStoriesAdapter != null) {
					listStoriesAdapter.notifyDataSetChanged();
				}
				// Picking a feed flips from the feed list to the stories; a refresh already shows
				// them.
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
			// Reset after every message, so a refresh affects only one load.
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
	 * Subclass hooks; the views come from the layout chosen by getLayoutId, which receives the
	 * feed count.
	 */
	protected abstract View createStoriesView();
	protected abstract View createDetailView();	
	protected abstract int getLayoutId(int nbFeeds);
	protected abstract void configureStoriesList(int nbFeeds);
	protected abstract Animation.AnimationListener getFeedListAnimationListener();

	public boolean isInMore() {
		return isInMore;
	}

	public void setInMore(boolean isInMore) {
		this.isInMore = isInMore;
	}
}
