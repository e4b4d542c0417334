/*
 * Lists a feed's tweets, one row per Story from feed.getStories(). getView fills the row layout
 * R.layout.itemtwitter with the account as its title and the tweet text as its description, and
 * reuses a recycled row where the list offers one.
 */
package com.l308.appbuilder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.l308.appbuilder.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;

/***
 * The adapter used to show the tweets of a Twitter feed: the account, then the tweet
 * @see com.l308.appbuilder.model.Story
 */
public class TwitterStoriesAdapter extends ArrayAdapter<Story> {

	public TwitterStoriesAdapter(Context context, int textViewResourceId, Feed feed) {
		super(context, textViewResourceId, feed.getStories());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Inflate only when the list has no recycled row to give; the null root leaves the new row
		// unattached.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.itemtwitter, null);
		}

		Story story = getItem(position);
		if (story != null) {
			((TextView) v.findViewById(R.id.title)).setText(story.getTwitterAccount());
			((TextView) v.findViewById(R.id.description)).setText(story.getTwitt());
		}

		return v;
	}
}
