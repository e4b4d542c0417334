/*
 * Checks how a Feed loads stories from files the local app service serves: which entry elements
 * fill a Story's fields, that a second load updates stories instead of adding them, Atom content
 * against summary, loading over wifi alone, and a feed with no stored date row. The load helper
 * fetches one file into a fresh feed for app 9751.
 */
package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.WebServices;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

public class FeedParsingTest extends AppTestCase {

	private Feed load(long id, String file) {
		Feed feed = new Feed(new HashMap<String, Object>(), 0, "9751");
		feed.setFeedId(id);
		// A file written to apps/9751 in the service folder is served under /files/9751/.
		feed.setUrl("http://localhost:" + service.getPort() + "/files/9751/" + file);
		feed.loadFromWeb(null, false);
		return feed;
	}

	@Test
	public void contentGeoAndMediaElementsBecomeTheStorysFields() throws Exception {
		startService();
		List<Story> news = load(1, "news.xml").getStories();
		assertEquals("Harbour bridge reopens", news.get(1).getTitle());
		assertEquals("<p>The <b>harbour bridge</b> is open again after two months of works.</p>", news.get(1).getSummary());
		// Story 1 has a thumbnail and no media URL, while story 0's media URL also serves as its
		// thumbnail.
		assertTrue(news.get(1).getThumbnailUrl().endsWith("/files/9751/thumb1.png"));
		assertNull(news.get(1).getMediaUrl());
		assertTrue(news.get(0).getMediaUrl().endsWith("/files/9751/photo2.png"));
		assertEquals("image/png", news.get(0).getEnctype());
		assertEquals(news.get(0).getMediaUrl(), news.get(0).getThumbnailUrl());

		// The geo element of the places feed becomes the first story's geoloc string.
		assertEquals("48.87 2.29", load(5, "places.xml").getStories().get(0).getGeoloc());
	}

	@Test
	public void aKnownStoryIsUpdatedNotDuplicated() throws Exception {
		startService();
		load(1, "news.xml");
		// The second load of the same file still yields two stories, both in the feed and in the
		// database for feed 1.
		assertEquals(2, load(1, "news.xml").getStories().size());
		assertEquals(2, Story.getAllForFeedId(1).size());
	}

	@Test
	public void anEntrysContentIsKeptOverItsSummaryAndAnEntryWithNeitherStillHasAPage() throws Exception {
		startService();
		Files.write(serviceFolder.resolve("apps/9751/atom.xml"), ("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Atom</title><id>atom</id>"
				+ "<entry><title>Full</title><id>atom-1</id><published>2026-12-10T09:00:00Z</published><summary>Short.</summary><content>The whole story.</content></entry>"
				+ "<entry><title>Bare</title><id>atom-2</id><published>2026-12-09T09:00:00Z</published></entry></feed>").getBytes(StandardCharsets.UTF_8));
		Feed feed = load(7, "atom.xml");
		// The written file has one entry with both content and summary and one with neither;
		// content wins, and the bare entry's page still holds its title.
		assertEquals("The whole story.", feed.getStories().get(0).getSummary());
		assertTrue(feed.getStories().get(1).getHtmlContent(feed).contains(">Bare<"));
	}

	@Test
	public void feedsLoadOverWifiAloneOnADeviceWithNoMobileRadio() throws Exception {
		startService();
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// With the mobile network entry removed, wifi is reported unreachable and the load gives
		// no stories.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(WebServices.getInstance().isWifiReachable());
		assertEquals(0, load(1, "news.xml").getStories().size());

		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With a connected wifi entry, 3G is still unreachable, yet the load returns both stories.
		assertFalse(WebServices.getInstance().is3GReachable());
		assertEquals(2, load(1, "news.xml").getStories().size());
	}

	@Test
	public void aFeedWithNoStoredRowLoadsNoDate() {
		Feed feed = new Feed();
		feed.setFeedId(9L);
		feed.loadFromDateDb();
		// Feed 9 has no stored date row, so its date stays null.
		assertNull(feed.getDate());
	}
}
