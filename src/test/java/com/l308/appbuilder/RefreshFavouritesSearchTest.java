/*
 * Checks three story screens against the stub service's feeds: the refresh button, the Favourites
 * list and Search. Each test starts the service and the app, then opens tab 2 and waits for its
 * stories, so that stories are stored before the screen under test is used.
 */
package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.model.Story;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class RefreshFavouritesSearchTest extends AppTestCase {

	@Test
	public void refreshReloadsTheShownFeedAndIsHiddenOnTheFeedList() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		// The refresh button is hidden while the first tab is shown.
		assertEquals(View.GONE, Control.getRefresh().getVisibility());

		main.getTabHost().setCurrentTab(2);
		ListView stories = waitForStories(main.getCurrentActivity());
		// Once a feed's story list is on screen, the refresh button is visible.
		assertEquals(View.VISIBLE, Control.getRefresh().getVisibility());
		// Appends a second item just before the closing channel tag of the feed file the service
		// serves. Only a reload of that file can then bring the list to two stories.
		Path feed = serviceFolder.resolve("apps/9751/videos.xml");
		Files.write(feed, new String(Files.readAllBytes(feed), StandardCharsets.UTF_8).replace("</channel>",
				"<item><title>Second film</title><guid>video-2</guid></item></channel>").getBytes(StandardCharsets.UTF_8));
		Control.getRefresh().performClick();
		// A count of 2 shows that the click fetched the edited feed again.
		waitUntil(() -> stories.getAdapter().getCount() == 2);
	}

	@Test
	public void favouritesAreReloadedOnEachResumeWithTheEmptyLabelWhenNone() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		main.getTabHost().setCurrentTab(2);
		waitForStories(main.getCurrentActivity());

		Activity favourites = openFromMore(main, "Favourites");
		idleFor(200);
		// With no favourites stored, the empty label is shown.
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.label).getVisibility());
		Story.getAllForFeedId(4).get(0).setIsFavorite(true);
		// The count of 1 asserted below means the favourite story survives this clean-up.
		Story.deleteOldStories();
		// Leaving for tab 0 and coming back to tab 4 (More) resumes the Favourites screen, which
		// must then reload from storage to pick up the new favourite.
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(4);
		ListView list = waitForStories(favourites);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, favourites.findViewById(R.id.label).getVisibility());
	}

	@Test
	public void searchListsStoredStoriesWhoseTitleHoldsTheText() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		main.getTabHost().setCurrentTab(2);
		waitForStories(main.getCurrentActivity());

		Activity search = openFromMore(main, "Search");
		EditText text = (EditText) search.findViewById(R.id.searchText);
		ListView list = (ListView) search.findViewById(R.id.liststories);
		// Upper-case text still matches one stored title, so the title match does not depend on
		// case.
		text.setText("BRIDGE");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.label).getVisibility());
		// With an apostrophe in the text, no title matches, so the list empties and the empty
		// label shows.
		text.setText("bridge's");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.label).getVisibility());
	}
}
