/*
 * Supplies square thumbnails for a grid of one feed's stories, using each story's thumbnail URL
 * and falling back to its media URL, with ImageLoader loading the picture into the cell.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.ImageLoader;

/***
 * The adapter used to show the grid of thumbnails
 * @see Feed
 */
public class ImageAdapter extends BaseAdapter {
    
    private Context context; 
    private Feed feedImage; 
    private ImageLoader imageLoader; 
    private Activity activity;
    
    public ImageAdapter(Activity a, Context c, Feed feed) {
        activity = a;
        context = c; 
        feedImage = feed;
        imageLoader = new ImageLoader(context);     
 
    }
   
    @Override
    public int getCount() {
        return feedImage.getStories().size();
    }
    /**
     * getItem and getItemId return fixed values, so callers must use the position to reach the
     * feed's stories.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {   
           return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;    	
    	Story story = feedImage.getStories().get(position);
    	if(story != null){
	        ImageView i = null;
	   
	        if (convertView == null) { 
	            i = new ImageView(context); 
	            v = i;
	           
	            // Layout params and padding are in pixels: an 85 by 85 cell with 8 px on each side
	            // leaves 69 by 69 for the center-cropped image.
	            i.setLayoutParams(new AbsListView.LayoutParams(85, 85));
	            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            i.setPadding(8, 8, 8, 8);   
	        }else
	        	i = (ImageView)convertView;
	       
	        // The thumbnail comes first, so a story with both URLs loads only the thumbnail; a
	        // story with neither gets no load call.
	        if(story.getThumbnailUrl()!= null){
		        i.setTag(story.getThumbnailUrl());    
		        imageLoader.DisplayImage(story.getThumbnailUrl(), activity, i);
	        }else if(story.getMediaUrl()!= null){
		        i.setTag(story.getMediaUrl());    
		        imageLoader.DisplayImage(story.getMediaUrl(), activity, i);
	        }	        
    	}
        return v;
    }
  
}
