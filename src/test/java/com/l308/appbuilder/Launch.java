package com.l308.appbuilder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.l308.appbuilder.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start as its host does it: the settings file for an app service when one is given
 * (-Dservice=URL), the splash (with -DappToken=TOKEN as its extra), then the tab screen, which
 * it prints and saves to target/tab-screen.png. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestCase {

	@Test
	public void start() throws Exception {
		// Without -Dservice, the app uses whatever settings it already has.
		if (System.getProperty("service") != null) {
			pointAt(System.getProperty("service"));
		}
		Intent intent = new Intent();
		if (System.getProperty("appToken") != null) {
			intent.putExtra("appToken", System.getProperty("appToken"));
		}
		MainActivity main = startApp(intent);
		// One second lets background loads finish before the screen is drawn.
		idleFor(1000);
		System.out.println("App: " + Control.getApplication().getAppName());
		System.out.println("Tabs: " + tabLabels(main));

		View screen = main.getWindow().getDecorView();
		// NATIVE graphics mode makes this draw real pixels of the laid-out screen.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/tab-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// moreEntries switches to the More tab, so it runs after the screenshot.
		System.out.println("More: " + moreEntries(main));
		System.out.println("Screenshot: target/tab-screen.png");
	}
}
