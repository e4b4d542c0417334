package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.activity.MoreActivityGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestCase {

	@Test
	public void startShowsFourTabsThenMoreWithTheRest() {
		MainActivity main = startApp(new Intent());

		assertEquals("App Builder News", Control.getApplication().getAppName());
		TabWidget tabs = main.getTabHost().getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
		assertEquals(Arrays.asList("Home", "Gallery", "Videos", "Map", "More"), labels);

		main.getTabHost().setCurrentTab(4);
		MoreActivityGroup more = (MoreActivityGroup) main.getCurrentActivity();
		ListView list = (ListView) more.findViewById(com.l308.appbuilder.R.id.listmore);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			entries.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(com.l308.appbuilder.R.id.title)).getText().toString());
		}
		assertEquals(Arrays.asList("Web", "Twitter", "Social", "Favourites", "Search", "Credits", "Feedback"), entries);
	}
}
