package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.l308.appbuilder.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class StartTest extends AppTestCase {

	@Test
	public void startShowsFourTabsThenMoreWithTheRest() throws Exception {
		MainActivity main = startApp(new Intent());

		assertEquals("App Builder News", Control.getApplication().getAppName());
		assertEquals(Arrays.asList("Home", "Gallery", "Videos", "Map", "More"), tabLabels(main));
		assertEquals(Arrays.asList("Web", "Twitter", "Social", "Favourites", "Search", "Credits", "Feedback"), moreEntries(main));
	}

	@Test
	public void backOnAFirstPageAsksToQuitAndYesQuits() throws Exception {
		MainActivity main = startApp(new Intent());

		main.getCurrentActivity().onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to quit?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(main.isFinishing());

		main.getCurrentActivity().onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertTrue(main.isFinishing());
	}
}
