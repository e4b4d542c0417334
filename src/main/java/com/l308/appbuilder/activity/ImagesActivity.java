/*
 * Shows a feed's images in a grid on the flipper's stories level and in a gallery on the next
 * level, with no detail view. With one feed the grid adapter is made in configureStoriesList; with
 * several it is attached when the flip away from the feed list ends. Tapping a grid cell fills the
 * gallery from the current feed and selects the same position. It then flips forward and updates
 * the refresh control. Tapping a gallery item shows that story's title.
 */
package com.l308.appbuilder.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.Toast;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.GalleryAdapter;
import com.l308.appbuilder.adapter.ImageAdapter;

public class ImagesActivity extends FlipperActivity {


	@Override
	protected int getLayoutId(int nbFeeds) {
		// More than one feed needs the layout that also holds the feed list.
		return nbFeeds > 1 ? R.layout.images : R.layout.imagesonefeed;
	}


	@Override
	protected View createStoriesView() {
		return findViewById(R.id.gridview);
	}

	/**
	 * The gallery takes the level after the grid, so there is no detail view, and back presses
	 * skip the WebView clearing.
	 */
	@Override
	protected View createDetailView() {
		return null;
	}
	
	@Override
	protected Animation.AnimationListener getFeedListAnimationListener() {
		return new Animation.AnimationListener() {
			// Runs after the flip to the grid, which the handler starts only once the loader has
			// filled the current feed.
			public void onAnimationEnd(Animation animation) {
				setListStoriesAdapter(new ImageAdapter(getActivity(), flipper.getContext(), getCurrentFeed()));
				((GridView)getListStories()).setAdapter(getListStoriesAdapter());
				Control.handleRefreshVisibility(ImagesActivity.this);
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		};
	}
	
	/**
	 * Only the one-feed case builds the adapter here; FlipperActivity calls this again after each
	 * load, so a new adapter replaces the old one.
	 */
	protected void configureStoriesList(int nbFeeds) {
		if (nbFeeds == 1) {
			setCurrentFeed(application.getFeeds(getType()).get(0));
			setListStoriesAdapter(new ImageAdapter(getActivity(), flipper.getContext(), getCurrentFeed()));
			((GridView)getListStories()).setAdapter(getListStoriesAdapter());
		}
	}

	@Override
	protected void configureStoriesListListener() {
		((GridView)getListStories()).setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The gallery is refilled on every tap, so it always reflects the current feed.
				Gallery g = (Gallery)findViewById(R.id.gallery);
				g.setAdapter(new GalleryAdapter(g.getContext(), getCurrentFeed(), getActivity()));
				// Gallery and grid positions both index the feed's stories, so the gallery opens
				// on the tapped image.
				g.setSelection(position);
				g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView parent, View v, int position, long id) {
						// The title comes from the story at the tapped gallery position.
						Toast.makeText(ImagesActivity.this, getCurrentFeed().getStories().get(position).getTitle(), Toast.LENGTH_SHORT).show();
					}
				});	

				// Register long click on gallery items
				registerForContextMenu(g);

				// Forward animations are set again, since a back press may have reversed them.
				flipper.setInAnimation(inFromRightAnimation());
				flipper.setOutAnimation(outToLeftAnimation());
				flipper.showNext();
				// The gallery is now shown, which is not the stories child, so the refresh control
				// hides.
				Control.handleRefreshVisibility(ImagesActivity.this);
			}
		});	
	}

}
