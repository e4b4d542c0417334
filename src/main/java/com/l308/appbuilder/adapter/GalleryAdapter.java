/*
 * Supplies full-size gallery images for the stories of one feed, one ImageView per story, with
 * ImageLoader filling each view from the story's media URL. The item background is read from the
 * theme's Gallery1 styleable once, in the constructor, and applied to each newly created view.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.l308.appbuilder.app9751.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.ImageLoader;

/***
 * The adapter used to show the gallery
 * @see Feed
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	int mGalleryItemBackground;
    private ImageLoader imageLoader; 
    private Feed feedImage; 
    private Activity activity;
	
	public GalleryAdapter(Context c, Feed feed, Activity a) {
		 context = c;
		 // Reads the first attribute of the Gallery1 styleable, with 0 when the theme does not set
		 // it; recycle returns the TypedArray for reuse, so it must come after the read.
		 TypedArray attr = c.obtainStyledAttributes(R.styleable.Gallery1);
		 mGalleryItemBackground = attr.getResourceId(0, 0);
		 attr.recycle();
		 this.feedImage = feed;
		 imageLoader = new ImageLoader(c); 
		 activity = a;
	}
	
	@Override
    public int getCount() {
        return feedImage.getStories().size();
    }
    /**
     * Items are identified by position alone; getView looks up the story itself.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {   
           return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View v = convertView;    	
    	final Story story = feedImage.getStories().get(position);
    	if(story != null){
	        ImageView i = null;
	   
	        // The background is set only on new views, so recycled views keep the background they
	        // got when created.
	        if (convertView == null) {
	        	
	            i = new ImageView(context); 
	            v = i;
	           
	            i.setBackgroundResource(mGalleryItemBackground);
	                
	        }else
	        	i = (ImageView)convertView;
	        

	        i.setLayoutParams(new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
	        // The tag records the URL this view now belongs to; it is set even when the URL is
	        // null, and in that case DisplayImage is skipped.
	        i.setTag(story.getMediaUrl());  
	        if (story.getMediaUrl() != null)
	        	imageLoader.DisplayImage(story.getMediaUrl(), activity, i);
    	}
        return v;
    }
}
