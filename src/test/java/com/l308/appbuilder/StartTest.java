/*
 * Checks the start of the app: the app name and tab layout read from the configuration, the quit
 * question on back, and how the plist reader copes with a value type it does not list.
 */
package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.utils.PlistReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StartTest extends AppTestCase {

	@Test
	public void startShowsFourTabsThenMoreWithTheRest() throws Exception {
		MainActivity main = startApp(new Intent());

		assertEquals("App Builder News", Control.getApplication().getAppName());
		// Only four tabs come before More.
		assertEquals(Arrays.asList("Home", "Gallery", "Videos", "Map", "More"), tabLabels(main));
		// The remaining entries of the configuration go to the More list, in order.
		assertEquals(Arrays.asList("Web", "Twitter", "Social", "Favourites", "Search", "Credits", "Feedback"), moreEntries(main));
	}

	@Test
	public void backOnAFirstPageAsksToQuitAndYesQuits() throws Exception {
		MainActivity main = startApp(new Intent());

		main.getCurrentActivity().onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to quit?", shadowOf(ask).getMessage().toString());
		// Answering no leaves the app running. The answer yes on the second back finishes the main
		// activity.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(main.isFinishing());

		main.getCurrentActivity().onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aPlistValueOfAnUnlistedTypeLeavesTheOthersInTheirPlace() {
		// The inner dict puts a <real> value before "name". The assertions require that both the
		// inner "name" and the outer "name" still land under their own keys.
		Map<String, Object> plist = new PlistReader().readPlist(new ByteArrayInputStream(("<plist><dict><key>feeds</key><array><dict>"
				+ "<key>rate</key><real>1.5</real><key>name</key><string>News</string></dict></array>"
				+ "<key>name</key><string>App</string></dict></plist>").getBytes(StandardCharsets.UTF_8)));
		assertEquals("App", plist.get("name"));
		// "feeds" is read as a list of maps, one per dict in the array.
		assertEquals("News", ((List<Map<String, Object>>) plist.get("feeds")).get(0).get("name"));
	}
}
