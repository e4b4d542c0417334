/*
 * Shows the applications available for a token as rows of the itemtokenapplication layout. Each
 * row has an icon, which ImageLoader fetches from the URL that WebServices builds from the
 * application id, and the application name as its title. The title size follows the application
 * feeds font, but its color is always black.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.model.TokenApplication;
import com.l308.appbuilder.utils.ImageLoader;
import com.l308.appbuilder.utils.WebServices;

import java.util.List;

/***
 * The adapter used to show the list of applications available for a given token
 * @see TokenApplication
 */
public class TokenApplicationAdapter extends ArrayAdapter<TokenApplication> {
	
	private List<TokenApplication> tokens;
	private ImageLoader imageLoader; 
	private Activity activity;
	
	public TokenApplicationAdapter(Context context, int textViewResourceId, List<TokenApplication> tokens, Activity a) {
		super(context, textViewResourceId, tokens);		
		this.tokens = tokens;
		activity = a;
		imageLoader = new ImageLoader(context); 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.itemtokenapplication, null);
        }      
        
        // A null entry leaves the row as it was inflated or recycled.
        TokenApplication token = tokens.get(position);
        if (token != null) {                        
                ImageView icon = (ImageView) v.findViewById(R.id.appicon);
                if (icon != null) {
                	// Visibility is set on every bind, so the icon shows whatever state the row
                	// was in before.
                	icon.setVisibility(View.VISIBLE);
                	// The tag and the load use the same URL, built from the app id, so the tag
                	// names the image requested for this row.
                	icon.setTag(WebServices.getApplicationIconUrl(token.getAppId()));    
        	        imageLoader.DisplayImage(WebServices.getApplicationIconUrl(token.getAppId()), activity, icon); 
                }
                
                TextView title = (TextView) v.findViewById(R.id.title);
                if (title != null) {
                      title.setText(token.getAppName());    
                      title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Control.getApplication().getFeedsFont().getSize());
                      // Black is fixed here, unlike the feed and more lists, which take their
                      // color from the feeds font.
                      title.setTextColor(android.graphics.Color.BLACK);
                }
        }
        
        
        return v;
	}
	
}
