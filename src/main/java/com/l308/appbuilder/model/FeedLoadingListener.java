/*
 * Callbacks a feed reports to; Feed.deleteStories calls feedDidRemoveDatas after removing stories.
 */
package com.l308.appbuilder.model;

public interface FeedLoadingListener {
    public void feedStartedLoading();
    public void feedEndedLoading();
    public void feedProgressedTo(float progress);
    public void feedDidRemoveDatas();
}
