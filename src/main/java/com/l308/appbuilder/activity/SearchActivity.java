/*
 * Searches stories as the user types and shows the matches in the feed list, with a label shown
 * when nothing matches.
 */
package com.l308.appbuilder.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.StoriesAdapter;
import com.l308.appbuilder.model.Story;

import java.util.ArrayList;

/**
 * Search feed page.
 *
 */
public class SearchActivity extends StandardFeedFlipperActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// configureStoriesList reads stories, so it holds an empty list before super.onCreate
		// runs.
		stories = new ArrayList<Story>();
		super.onCreate(savedInstanceState);
		EditText editText = (EditText) findViewById(R.id.searchText);
		editText.addTextChangedListener(new TextWatcher() {
			
			public void afterTextChanged(Editable s) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
		    	// An empty query clears the results instead of searching; each change then builds
		    	// a new StoriesAdapter over the new result list and sets it on the list view,
		    	// since stories now refers to a different list.
		    	if (s.length()==0){
		    		stories = new ArrayList<Story>();
		    	}
		    	else{
		    		stories = Story.search(s.toString());
		    	}
		    	TextView tv = (TextView)findViewById(R.id.label);
		    	// The label is hidden only when at least one story matched.
		    	if (stories.size()>0){
		    		tv.setVisibility(View.GONE);
		    	}
		    	else{
		    		tv.setVisibility(View.VISIBLE);
		    	}
		    	
		    	setListStoriesAdapter(new StoriesAdapter(getActivity(),
						flipper.getContext(), R.layout.itemstory, getCurrentFeed(), stories));
		    	((ListView)getListStories()).setAdapter(getListStoriesAdapter());
		    	
		    	getListStoriesAdapter().notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void configureStoriesList(int nbFeeds) {
		setListStoriesAdapter(new StoriesAdapter(getActivity(),
				flipper.getContext(), R.layout.itemstory, getCurrentFeed(), stories));
		((ListView)getListStories()).setAdapter(getListStoriesAdapter());
	}

}
