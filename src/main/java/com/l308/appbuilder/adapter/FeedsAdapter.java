/*
 * Renders each feed as a row of the itemfeed layout, with an icon, a title and a badge. The icon
 * is read from a file in the app's private storage keyed by feed id, and the bundled icon is used
 * when that file cannot be read. The title's size and color come from the application-wide feeds
 * font held by Control. The badge shows "-" until the feed is loaded and then the number of new
 * stories.
 */
package com.l308.appbuilder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/***
 * The adapter used to show the list of feeds
 * @see com.l308.appbuilder.model.Feed
 */
public class FeedsAdapter extends ArrayAdapter<Feed> {
	
	/**
	 * This is the same list handed to ArrayAdapter, so positions in getView match the adapter's
	 * items.
	 */
	private List<Feed> feeds;
	TextView badge;

	public FeedsAdapter(Context context, int textViewResourceId, List<Feed> feeds) {
		super(context, textViewResourceId, feeds);		
		this.feeds = feeds;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        // Inflate only when no recycled row is offered; the views found below are then refilled
        // for the current feed.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.itemfeed, null);
        }      
        
        Feed feed = feeds.get(position);
        if (feed != null) {                        
                ImageView icon = (ImageView) v.findViewById(R.id.img);
                if (icon != null) {
                	Drawable d = null;
                	// openFileInput throws FileNotFoundException, an IOException, when no icon
                	// file exists for this feed id, so feeds without a saved icon also get the
                	// bundled icon.
                	try (InputStream is = getContext().openFileInput(Feed.getFeedIconeImageName(feed.getFeedId()))) {
                		d = Drawable.createFromStream(is, Feed.getFeedIconeImageName(feed.getFeedId()));
                	}catch(IOException e){
                		 d = getContext().getResources().getDrawable(R.drawable.icon);
                	}
                	icon.setImageDrawable(d);
                }
                
                TextView title = (TextView) v.findViewById(R.id.title);
                if (title != null) {
                      title.setText(feed.getName());    
                      title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Control.getApplication().getFeedsFont().getSize());
                      title.setTextColor(android.graphics.Color.parseColor(Control.getApplication().getFeedsFont().getHtmlColor()));
                }
                
                TextView badge = (TextView) v.findViewById(R.id.badge);
                if (badge != null) {
                	Drawable d = getContext().getResources().getDrawable(R.drawable.badge_white);
                	badge.setBackgroundDrawable(d);                	
                	badge.getBackground().setBounds(0, 0, 20, 0);
                	
                	// Example: a loaded feed with 3 new stories shows "3", while a feed not yet
                	// loaded shows "-".
                	if(!feed.isLoaded())
                		badge.setText("-");
                	else
                		badge.setText(Integer.toString(Story.countNbNewStories(feed.getFeedId())));
                }
        }
        
        
        return v;
	}
	/**
	 * Returns the view last passed to setBadge; getView uses its own local badge view and does not
	 * change this field.
	 */
	public TextView getBadge() {
		return badge;
	}
	public void setBadge(TextView badge) {
		this.badge = badge;
	}
}
