package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.l308.appbuilder.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTestCase {

	@Test
	public void startShowsFourTabsThenMoreWithTheRest() {
		MainActivity main = startApp(new Intent());

		assertEquals("App Builder News", Control.getApplication().getAppName());
		assertEquals(Arrays.asList("Home", "Gallery", "Videos", "Map", "More"), tabLabels(main));
		assertEquals(Arrays.asList("Web", "Twitter", "Social", "Favourites", "Search", "Credits", "Feedback"), moreEntries(main));
	}
}
