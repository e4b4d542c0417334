/*
 * Lists the extra functions and actions as rows of the itemmore layout. Each row comes from a
 * string that IntentType.getType turns into a type, and that type gives the row's icon and the
 * string resource for its label. The label uses the same feeds font as the feed list.
 * getIntentType repeats the lookup so a caller can get the type behind a chosen row.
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
import com.l308.appbuilder.utils.IntentType;

import java.util.List;

/***
 * The adapter used to show the list of functionnalities and possible actions
 * @see com.l308.appbuilder.utils.IntentType
 */
public class MoreAdapter extends ArrayAdapter<String> {
	
	private List<String> moreElements;
	
	public MoreAdapter(Context context, int textViewResourceId, List<String> elements) {
		super(context, textViewResourceId, elements);		
		this.moreElements = elements;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.itemmore, null);
        }      
        
        // A string that getType does not map gives null, and the row is then returned as inflated
        // or recycled without being filled.
        IntentType moreElement = IntentType.getType(moreElements.get(position));
        if (moreElement != null) {                        
                ImageView icon = (ImageView) v.findViewById(R.id.img);
                if (icon != null)  {
                	Drawable d = getContext().getResources().getDrawable(moreElement.getMoreImageId());
        			icon.setImageDrawable(d);
                }
                
                TextView title = (TextView) v.findViewById(R.id.title);
                if (title != null) {
                      // The label is the localized string named by the type, not the raw element
                      // string.
                      title.setText(getContext().getResources().getString(moreElement.getTabNameId()));   
                      title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Control.getApplication().getFeedsFont().getSize());
                      title.setTextColor(android.graphics.Color.parseColor(Control.getApplication().getFeedsFont().getHtmlColor()));
                }
        }
        
        return v;
	}
	
	
	/**
	 * Uses the same lookup as getView, so the type returned matches the row shown at that
	 * position.
	 */
	public IntentType getIntentType(int position){
		return IntentType.getType(moreElements.get(position));
	}
}
