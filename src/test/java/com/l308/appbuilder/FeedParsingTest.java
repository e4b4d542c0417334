package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;

import org.junit.Test;

import java.util.List;

public class FeedParsingTest extends AppTestCase {

	private Feed load(long id, String file) {
		Feed feed = new Feed();
		feed.setFeedId(id);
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
		assertTrue(news.get(1).getThumbnailUrl().endsWith("/files/9751/thumb1.png"));
		assertNull(news.get(1).getMediaUrl());
		assertTrue(news.get(0).getMediaUrl().endsWith("/files/9751/photo2.png"));
		assertEquals("image/png", news.get(0).getEnctype());
		assertEquals(news.get(0).getMediaUrl(), news.get(0).getThumbnailUrl());

		assertEquals("48.87 2.29", load(5, "places.xml").getStories().get(0).getGeoloc());
	}

	@Test
	public void aKnownStoryIsUpdatedNotDuplicated() throws Exception {
		startService();
		load(1, "news.xml");
		assertEquals(2, load(1, "news.xml").getStories().size());
		assertEquals(2, Story.getAllForFeedId(1).size());
	}
}
