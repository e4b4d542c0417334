/*
 * Wraps an existing feed as a favorites tab: the constructor copies its id, type and appearance
 * settings, and loadFromWeb fills the stories from Story.getFavorites() rather than the network,
 * signalling the listener before and after.
 */
package com.l308.appbuilder.model;

import com.l308.appbuilder.R;
import com.l308.appbuilder.utils.ContextManager;

import java.util.ArrayList;

public class FavoriteFeed extends Feed {
	public FavoriteFeed(Feed feed) {
		
		setFeedId(feed.getFeedId());
		setUrl("");
		// The display name comes from the app's string resources, so ContextManager must already
		// hold a context when this runs.
		setName(ContextManager.getContext().getString(R.string.tab_name_favorits));
		setButtonTheme(feed.getButtonTheme());
		setHasHeaderImage(feed.isHasHeaderImage());
		setHasBackgroundImage(feed.isHasBackgroundImage());
		setHasLogo(feed.isHasLogo());
		setBackgroundColor(feed.getBackgroundColor());
		setHeaderBackgroundColor(feed.getHeaderBackgroundColor());
		setHeaderImageWithTitle(feed.isHeaderImageWithTitle());
		setHasDefaultImage(feed.isHasDefaultImage());
		setIcon(feed.getIcon());
		setHeaderFont(feed.getHeaderFont());
		setHeaderDateFont(feed.getHeaderDateFont());
		setStoriesFont(feed.getStoriesFont());
		setStoriesDateFont(feed.getStoriesDateFont());
		setStoryTextFont(feed.getStoryTextFont());
		setStoryDateFont(feed.getStoryDateFont());
		setStoryTitleFont(feed.getStoryTitleFont());
		// The type is copied from the source feed, so getType() reports that feed's type rather
		// than FAVORITE.
		setType(feed.getType());
		setHeaderImageName(feed.getHeaderImageName());
		setBackgroundImageName(feed.getBackgroundImageName());
		setLogoImageName(feed.getLogoImageName());
		setIconImageName(feed.getIconImageName());
		setHasSurroundings(feed.isHasSurroundings());
		setDefaultImageName(feed.getDefaultImageName());
		setUpDownButtonColor(feed.getUpDownButtonColor());
		setSeparatorColor(feed.getSeparatorColor());
		
		setStories(new ArrayList<Story>());
		
		setTimeoutOccured(false);
		setLoaded(false);
	}

	@Override
	public void loadFromWeb(FeedLoadingListener feedLoadingListener, boolean isRefresh) {
		
		if (feedLoadingListener != null) {
			feedLoadingListener.feedStartedLoading();
		}
		
		setStories(Story.getFavorites());
		
		if (feedLoadingListener != null) {
			feedLoadingListener.feedEndedLoading();
		}
		
	}
	
}
