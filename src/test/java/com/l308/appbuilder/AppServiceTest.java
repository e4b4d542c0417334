/*
 * Drives the app against the local app service that startService runs on a copy of the sample
 * folder. The tests cover taking the newer served configuration and its images, sending feedback,
 * switching apps by a token typed in the Test tab, the configuration loader's version check and
 * the token table. The two helpers at the end fill and send the feedback form and read the newest
 * dialog's message.
 */
package com.l308.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.activity.SplashActivity;
import com.l308.appbuilder.activity.TestAppActivity;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.TokenApplication;
import com.l308.appbuilder.utils.ConfigurationLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class AppServiceTest extends AppTestCase {

	@Test
	public void startTakesTheNewerConfigurationAndTheImagesOfTheService() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		assertEquals("1.1", Control.getApplication().getAppVersion());
		// Each image must have been saved among the app's private files, where getFileStreamPath
		// looks.
		for (String image : new String[] { "app_logo_9751.png", "app_header_9751.png", "app_background_9751.png", "feed_icon_1.png" }) {
			assertTrue(image, main.getFileStreamPath(image).isFile());
		}
		ImageView logo = (ImageView) main.findViewById(R.id.header_icon);
		assertEquals(120, logo.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void feedbackReachesTheServiceOnlyWithAValidAddressAndAMessage() throws Exception {
		startService();
		MainActivity main = startApp(new Intent());
		Activity feedback = openFromMore(main, "Feedback");
		Path received = serviceFolder.resolve("feedback.txt");

		send(feedback, "reader@example.com", "");
		assertFalse(Files.exists(received));
		// Kept so that the wait below ends only on a dialog shown after the invalid address, not
		// on an earlier one.
		Dialog before = ShadowDialog.getLatestDialog();
		send(feedback, "not an address", "Hello");
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		assertEquals("Please enter a valid e-mail address.", message());
		assertFalse(Files.exists(received));

		send(feedback, "reader@example.com", "Great app!");
		waitUntil(() -> "Thank you for your feedback.".equals(message()));
		// The service writes the feedback it accepts to feedback.txt, and only the third send may
		// reach it.
		assertEquals("id=9751 email=reader@example.com msg=Great app!\n",
				new String(Files.readAllBytes(received), StandardCharsets.UTF_8));
	}

	@Test
	public void aTokenTypedInTheTestTabRestartsTheAppAsThatApp() throws Exception {
		startService();
		MainActivity main = startApp(new Intent().putExtra("appToken", "news9751"));
		// With the appToken extra news9751 the app shows these five tabs, the second being the
		// Test tab.
		assertEquals(Arrays.asList("Home", "Test", "Gallery", "Videos", "More"), tabLabels(main));

		main.getTabHost().setCurrentTab(1);
		TestAppActivity test = (TestAppActivity) main.getCurrentActivity();
		((EditText) test.findViewById(R.id.appKey)).setText("nothing");
		test.testApp(null);
		waitUntil(() -> "This token is incorrect.".equals(message()));

		((EditText) test.findViewById(R.id.appKey)).setText("demo40");
		test.testApp(null);
		// A valid token restarts the app at SplashActivity, and the first MainActivity must then
		// finish.
		Intent restart = waitForStartedActivity(test);
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		MainActivity first = main;
		waitUntil(first::isFinishing);

		// The restart intent goes through the splash again, so the app comes up as the demo40 app
		// and its saved token list shows it first.
		main = startApp(restart);
		assertEquals("Demo App", Control.getApplication().getAppName());
		assertEquals(Arrays.asList("Home", "Test", "Favourites", "Search", "More"), tabLabels(main));
		main.getTabHost().setCurrentTab(1);
		Spinner saved = (Spinner) main.getCurrentActivity().findViewById(R.id.spinner);
		assertEquals("Demo App", saved.getAdapter().getItem(0).toString());
	}

	@Test
	public void theConfigurationIsReplacedOnlyByANewerOne() throws Exception {
		startService();
		Path served = serviceFolder.resolve("apps/9751/configuration.plist");
		String newer = new String(Files.readAllBytes(served), StandardCharsets.UTF_8);
		// With the served stamp string swapped for another, the loader returns version 1.0 and
		// does not take that file; once the file is restored, it takes 1.1 with feed URLs on the
		// local service.
		Files.write(served, newer.replace("01/12/2026/10/00", "01/07/2026/10/00").getBytes(StandardCharsets.UTF_8));
		assertEquals("1.0", new ConfigurationLoader().loadConfiguration(null).getAppVersion());

		Files.write(served, newer.getBytes(StandardCharsets.UTF_8));
		Application application = new ConfigurationLoader().loadConfiguration(null);
		assertEquals("1.1", application.getAppVersion());
		assertTrue(application.getFeeds().get(0).getUrl().startsWith("http://localhost:" + service.getPort()));
	}

	@Test
	public void aTokenIsSavedOnceAndUpdatedInItsOwnRow() {
		token("demo40", "Demo").saveToDatabase();
		token("demo40", "Demo App").saveToDatabase();
		TokenApplication news = token("news9751", "News");
		news.saveToDatabase();
		news.updateToDatabase();
		news.deleteMe();
		// Saving demo40 twice keeps one row with the later name, and the news row is gone after
		// deleteMe, so one name is left; the expected text relies on how the list prints its
		// items.
		assertEquals("[Demo App]", TokenApplication.getList().toString());
	}

	private static TokenApplication token(String token, String appName) {
		TokenApplication application = new TokenApplication();
		application.setToken(token);
		application.setAppName(appName);
		return application;
	}

	private static void send(Activity feedback, String email, String message) {
		((EditText) feedback.findViewById(R.id.email)).setText(email);
		((EditText) feedback.findViewById(R.id.message)).setText(message);
		feedback.findViewById(R.id.sendButton).performClick();
		// The 100 ms idle lets the send's background work and the dialog it posts run before the
		// caller checks.
		idleFor(100);
	}

	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when the newest dialog is not an AlertDialog, which includes the case where none
		// has been shown.
		return dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
	}
}
