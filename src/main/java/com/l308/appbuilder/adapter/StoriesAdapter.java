/*
 * Renders the stories of one feed as rows of the itemstory layout: an optional image, a title, and
 * a line that joins the story's date and short content. Fonts come from the feed and not from the
 * application: the stories font for the title and the stories-date font for the description.
 * ImageLoader fetches the images, except for audio stories, which show a bundled play icon.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.l308.appbuilder.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.ImageLoader;

import java.util.List;

/***
 * The adapter used to show the list of stories into a feed
 * @see com.l308.appbuilder.model.Story
 */
public class StoriesAdapter extends ArrayAdapter<Story> {
	
	private List<Story> stories;
	private Feed feed;
	/**
	 * Public, so callers can reach the loader shared by all rows of this adapter.
	 */
	public ImageLoader imageLoader; 
	private Activity activity;
	
	public StoriesAdapter(Activity a, Context context, int textViewResourceId, Feed feed, List<Story> stories) {
		super(context, textViewResourceId, stories);		
		this.stories = stories;
		this.feed = feed;
        imageLoader = new ImageLoader(context);
        activity = a;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.itemstory, null);
        }      
        
        Story story = stories.get(position);
        if (story != null) {
                                
                ImageView thumbnail = (ImageView) v.findViewById(R.id.img);
                // A non-empty thumbnail URL wins. Otherwise a media URL is used only when the
                // enctype starts with "image", and media whose enctype starts with "audio" show
                // the play icon. Example: with no thumbnail and an enctype of "audio/mpeg", the
                // row shows the play icon.
                if (story.getThumbnailUrl() != null && !story.getThumbnailUrl().equals("")) {
                	// A missing image is GONE, so the title and description take up its space.
                	thumbnail.setVisibility(View.VISIBLE);
        	        thumbnail.setTag(story.getThumbnailUrl());    
        	        imageLoader.DisplayImage(story.getThumbnailUrl(), activity, thumbnail);        	        
                }else if (story.getMediaUrl() != null && !story.getMediaUrl().equals("") && story.getEnctype() != null && story.getEnctype().startsWith("image")) {
                	thumbnail.setVisibility(View.VISIBLE);
        	        thumbnail.setTag(story.getMediaUrl());    
        	        imageLoader.DisplayImage(story.getMediaUrl(), activity, thumbnail);        	        
                }else if (story.getMediaUrl() != null && !story.getMediaUrl().equals("") && story.getEnctype() != null && story.getEnctype().startsWith("audio")) {
                	thumbnail.setVisibility(View.VISIBLE);
                	Drawable d = getContext().getResources().getDrawable(R.drawable.play_1);
        			thumbnail.setImageDrawable(d);
                } else
                	thumbnail.setVisibility(View.GONE);
                
                TextView title = (TextView) v.findViewById(R.id.title);
                if (title != null) {
                      title.setText(story.getTitle());   
                      title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, feed.getStoriesFont().getSize());    
                      // With no color in the stories font the title keeps its current color,
                      // because parseColor cannot take null.
                      if(feed.getStoriesFont().getHtmlColor() != null)
                    	  title.setTextColor(android.graphics.Color.parseColor(feed.getStoriesFont().getHtmlColor()));
                }   
                
                TextView description = (TextView) v.findViewById(R.id.description);
                if (description != null) {
                	
                	String date;
                	if(story.getDate() == null)
                		date="";
                	else
                		date = story.getDate();
                	// The separator appears only when both parts are present: date "Mon" and
                	// content "Hi" give "Mon - Hi", while an empty date gives just "Hi".
                	if(!date.equals("") && story.getShortContent() != null && !story.getShortContent().equals(""))
                		date+=" - " ;
                	
                	// Both spans use the stories-date font color, or white when the feed has no
                	// such font; Html.fromHtml turns the markup into styled text, so markup inside
                	// the short content is rendered too.
                	description.setText(Html.fromHtml("<font color=\""+ ((feed.getStoriesDateFont() == null)?"#FFFFFF":feed.getStoriesDateFont().getHtmlColor())+"" +
                			"\">"+date+"</font><font color=\""+  ((feed.getStoriesDateFont() == null)?"#FFFFFF":feed.getStoriesDateFont().getHtmlColor())+""+
                			"\">"+((story.getShortContent() == null)?"":story.getShortContent())+"</font>"));
                	// The size stays unchanged when the feed has no date font.
                	if(feed.getStoriesDateFont() != null)
                		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, feed.getStoriesDateFont().getSize());
                }
                
                
        }
        
        
        return v;
	}
	
}
