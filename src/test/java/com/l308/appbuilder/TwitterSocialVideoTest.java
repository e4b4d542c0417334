/*
 * Checks that the Videos tab and the Twitter and Social entries of More each list their own feed's
 * stories. Each first row's title is read through the title helper, and back returns to the More
 * list between entries.
 */
package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.adapter.TwitterStoriesAdapter;

import org.junit.Test;

public class TwitterSocialVideoTest extends AppTestCase {

	@Test
	public void eachTabListsItsOwnFeedsStories() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());

		main.getTabHost().setCurrentTab(2);
		assertEquals("Bridge works in two minutes", title(waitForStories(main.getCurrentActivity()), 0));

		ListView tweets = waitForStories(openFromMore(main, "Twitter"));
		// The Twitter entry uses its own adapter, whose row shows the account name as the title
		// and the tweet text as the description.
		assertTrue(tweets.getAdapter() instanceof TwitterStoriesAdapter);
		View tweet = tweets.getAdapter().getView(0, null, tweets);
		assertEquals("appbuilder", title(tweets, 0));
		assertEquals("The bridge is open again!", ((TextView) tweet.findViewById(R.id.description)).getText().toString());

		main.getCurrentActivity().onBackPressed();
		assertEquals("Clean-up day on Saturday", title(waitForStories(openFromMore(main, "Social")), 0));
	}

	/**
	 * Builds the row view at the given position and returns the text of its R.id.title field.
	 */
	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
	}
}
