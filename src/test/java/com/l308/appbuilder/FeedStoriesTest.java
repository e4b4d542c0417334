/*
 * Walks the home tab as a reader would: the feed list, the stories of a feed, then a story's page
 * and its buttons. Each step that flips the page waits for the flipper and then runs its
 * animations to the end with finishFlip. The checks read rows and badges through the list
 * adapters' getView.
 */
package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.l308.appbuilder.activity.FlipperActivity;
import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.activity.StandardFeedFlipperActivity;
import com.l308.appbuilder.model.Story;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FeedStoriesTest extends AppTestCase {

	@Test
	public void feedListThenStoriesThenAStoryMarkedRead() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		final FlipperActivity home = (FlipperActivity) main.getCurrentActivity();
		ListView feeds = (ListView) home.findViewById(R.id.listfeeds);
		// The badge shows "-" before the feed is loaded and "2" once its two stories have loaded.
		assertEquals("-", badge(feeds, 0));

		feeds.performItemClick(null, 0, 0);
		waitUntil(() -> ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild() == 1);
		finishFlip(home);
		assertEquals(View.VISIBLE, Control.getRefresh().getVisibility());
		ListView stories = (ListView) home.findViewById(R.id.liststories);
		assertEquals(2, stories.getAdapter().getCount());
		View row = stories.getAdapter().getView(1, null, stories);
		assertEquals("Harbour bridge reopens", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The description ends with " - " followed by the summary without its HTML tags.
		assertTrue(((TextView) row.findViewById(R.id.description)).getText().toString().endsWith(" - The harbour bridge is open again after two months of works."));
		assertEquals("2", badge(feeds, 0));

		stories.performItemClick(null, 1, 1);
		finishFlip(home);
		// The refresh button, visible on the stories page, is hidden on a story's page.
		assertEquals(View.GONE, Control.getRefresh().getVisibility());
		WebView page = (WebView) home.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<b>harbour bridge</b>"));
		// Opening the story marks it read, which leaves one new story in feed 1.
		assertEquals(1, Story.countNbNewStories(1L));
	}

	@Test
	public void storyPageActions() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		StandardFeedFlipperActivity home = (StandardFeedFlipperActivity) main.getCurrentActivity();
		((ListView) home.findViewById(R.id.listfeeds)).performItemClick(null, 0, 0);
		waitUntil(() -> ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild() == 1);
		finishFlip(home);
		((ListView) home.findViewById(R.id.liststories)).performItemClick(null, 1, 1);
		finishFlip(home);

		ImageButton favorite = (ImageButton) home.findViewById(R.id.favorites);
		favorite.performClick();
		assertEquals("The story was added to your favourites.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Adding the story swaps the button's icon for the remove icon.
		assertEquals(R.drawable.favorites_remove, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		assertEquals("Harbour bridge reopens", Story.getFavorites().get(0).getTitle());
		favorite.performClick();
		assertEquals("The story was removed from your favourites.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(0, Story.getFavorites().size());

		home.findViewById(R.id.export).performClick();
		// The export button starts an intent that carries the share intent in EXTRA_INTENT, as a
		// chooser does.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("The harbour bridge is open again"));

		home.findViewById(R.id.web).performClick();
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The web button opens the story's link in a browser intent.
		assertTrue(browser.getDataString().endsWith("/files/stories/news-1.html"));

		WebSettings settings = ((WebView) home.findViewById(R.id.webview)).getSettings();
		int size = settings.getDefaultFontSize();
		home.bigger(null);
		assertEquals(size + 1, settings.getDefaultFontSize());
		home.smaller(null);
		home.smaller(null);
		// Each bigger or smaller call moves the web view's default font size by one, so one step
		// up and two down end one below the start.
		assertEquals(size - 1, settings.getDefaultFontSize());
	}

	private static String badge(ListView feeds, int position) {
		// Builds a fresh row for that position and reads its badge text.
		return ((TextView) feeds.getAdapter().getView(position, null, feeds).findViewById(R.id.badge)).getText().toString();
	}
}
