/*
 * Hosts the tabs that did not fit in the main tab bar: it lists the codes passed in the "elements"
 * extra and, when one is picked, runs that tab's activity inside this group and shows its window
 * in place of the list. Both onCreate and onResume register this group and the application context
 * with the shared context holders, so they point here whenever the group is in front.
 */
package com.l308.appbuilder.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.MoreAdapter;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.IntentFactory;
import com.l308.appbuilder.utils.IntentType;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

import java.util.ArrayList;

public class MoreActivityGroup extends ActivityGroup {
	private ListView listMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextManager.setContext(getApplicationContext());
		buildView(false);
		MoreActivityContext.setContext(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ContextManager.setContext(getApplicationContext());
		MoreActivityContext.setContext(this);
		Control.handleRefreshVisibility(this);
	}
	
	/**
	 * Builds the view listing the remaining tabs.
	 */
	public void buildView(boolean animate){
		setContentView(R.layout.more);
		listMore = (ListView)findViewById(R.id.listmore);
		
		ArrayList<String> elements = (ArrayList<String>)getIntent().getExtras().get("elements");
		
		MoreAdapter moreAdapter = new MoreAdapter(this,R.layout.itemmore,elements);
		listMore.setAdapter(moreAdapter);
		listMore.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
            	// The child is started through the local activity manager under the tab's name
            	// string, with "more" set to true in its intent, and its decor view replaces the
            	// whole content view.
            	IntentType type = ((MoreAdapter)listMore.getAdapter()).getIntentType(position);
            	Intent intent = IntentFactory.createIntent(type, MoreActivityGroup.this,
            			Control.getApplication());
            	intent.putExtra("more",true);
            	View view = getLocalActivityManager()
            	.startActivity(getResources().getString(type.getTabNameId()), intent)
            	.getDecorView();

            	setContentView(view);
            	
            }
        });
	}
	
	
	@Override
	public void onBackPressed() {
		// Read before forwarding the back press: when the list is visible no child window is in
		// front, and only then is the quit dialog shown.
		boolean quit = listMore.isShown();
		
		if(getLocalActivityManager() != null 
				&& getLocalActivityManager().getCurrentActivity() != null) {
				getLocalActivityManager().getCurrentActivity().onBackPressed();
		}
		
		Control.handleRefreshVisibility(this);
		
		if (quit){
			OnBackAlert.getDialog(this);
		}
	}
}
