/*
 * Opens the gallery tab, the map tab, pages from the More list, and the More list's own
 * navigation, then checks what each shows against the stub service's content. Each screen is
 * reached through the tab host or openFromMore. Each check waits on a visible effect (an adapter
 * count, a span, a loaded URL) before asserting.
 */
package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.android.maps.MapView;
import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.map.AppBuilderItemizedOverlay;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class ScreensTest extends AppTestCase {

	@Test
	public void galleryGridOfThumbnailsThenFullImages() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		main.getTabHost().setCurrentTab(1);
		Activity images = main.getCurrentActivity();
		GridView grid = (GridView) images.findViewById(R.id.gridview);
		// Waits until both photos of the configuration are in the grid's adapter.
		waitUntil(() -> grid.getAdapter().getCount() == 2);

		// The second photo has no thumbnail: its media stands in for it.
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
		// Each cell's tag holds the address its image is loaded from. Cell 0 falls back to a full
		// media file, and cell 1 uses a thumbnail.
		assertTrue(((String) cell.getTag()).endsWith("/files/9751/photo2.png"));
		assertTrue(((String) grid.getAdapter().getView(1, null, grid).getTag()).endsWith("/files/9751/thumb1.png"));
		// The wait ends once the cell's drawable is no longer the R.drawable.stub placeholder,
		// meaning the fetched image has been set.
		waitUntil(() -> shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.stub);

		// Clicking grid position 1 flips to the full-image view (flipper child 1) with the gallery
		// on the same position.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, ((ViewFlipper) images.findViewById(R.id.flipper)).getDisplayedChild());
		Gallery gallery = (Gallery) images.findViewById(R.id.gallery);
		assertEquals(1, gallery.getSelectedItemPosition());
		// Clicking a full image shows its title as a toast, here "Sunrise" for position 1.
		gallery.performItemClick(null, 1, 1);
		assertEquals("Sunrise", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapPinsEachStoryAndCentresOnThem() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		main.getTabHost().setCurrentTab(3);
		MapView map = (MapView) main.getCurrentActivity().findViewById(R.id.mapview);
		// The span stays 0 until the map has been zoomed to its pins, so a nonzero span marks the
		// stories as placed.
		waitUntil(() -> map.getLatitudeSpan() != 0);

		AppBuilderItemizedOverlay pins = (AppBuilderItemizedOverlay) map.getOverlays().get(0);
		assertEquals(2, pins.size());
		// Values are in microdegrees: 48860000 is 48.86° and a span of 20000 is 0.02°.
		assertEquals(48860000, map.getMapCenter().getLatitudeE6());
		assertEquals(2320000, map.getMapCenter().getLongitudeE6());
		assertEquals(20000, map.getLatitudeSpan());
		assertEquals(60000, map.getLongitudeSpan());

		// onTap is protected, so reflection calls it for pin 1. That pin's story title must then
		// head the dialog.
		ReflectionHelpers.callInstanceMethod(pins, "onTap", ClassParameter.from(int.class, 1));
		assertEquals("Town hall", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void webPageAndCreditsFromTheMoreList() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());

		WebView page = (WebView) openFromMore(main, "Web").findViewById(R.id.webview);
		// Waits until the WebView has been given a URL to load.
		waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The page is requested under /files/9751/, which the stub service answers from its
		// apps/9751 folder.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/files/9751/page.html"));
		// Back returns to the More list before the next entry is opened.
		main.getCurrentActivity().onBackPressed();

		WebView credits = (WebView) openFromMore(main, "Credits").findViewById(R.id.webview);
		// Credits are loaded as inline data rather than a URL, with the app name as the heading.
		assertTrue(shadowOf(credits).getLastLoadData().data.contains("<h2>App Builder News</h2>"));
	}

	@Test
	public void moreListOpensAScreenInsideItAndBackReturnsToIt() throws Exception {
		// Runs without starting the service.
		MainActivity main = startApp(new Intent());
		ListView list = openMore(main);
		ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.img);
		// The first More entry, Web, shows the tab_web icon.
		assertEquals(R.drawable.tab_web, shadowOf(icon.getDrawable()).getCreatedFromResId());

		Activity credits = openFromMore(main, "Credits");
		ActivityGroup more = (ActivityGroup) main.getCurrentActivity();
		// The "more" extra tells the opened screen that it runs inside the More group.
		assertTrue(credits.getIntent().getBooleanExtra("more", false));
		// Its decor view is the first child of the group's content, so the screen is embedded in
		// the group rather than shown in its own window.
		assertEquals(credits.getWindow().getDecorView(), ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0));

		// The first back returns to the list without asking to quit. Only a second back, on the
		// list itself, raises the quit question.
		more.onBackPressed();
		assertTrue(more.findViewById(R.id.listmore).isShown());
		assertNotEquals("Do you want to quit?", latestDialogMessage());
		more.onBackPressed();
		assertEquals("Do you want to quit?", latestDialogMessage());
	}

	/**
	 * Returns null when no dialog has been shown yet, so the assertNotEquals above also holds
	 * before any dialog exists.
	 */
	private static String latestDialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
