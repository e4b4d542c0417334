package com.l308.appbuilder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.activity.SplashActivity;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.DatabaseUtils;
import com.l308.appbuilder.utils.FileUtils;
import com.l308.appbuilder.utils.SystemParameters;

import appservice.AppService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Runs the app as its host would: the splash, then the MainActivity it starts, with the tab
 * children really started. The app's static singletons are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTestCase.RealParentActivity.class, AppTestCase.RealTabActivity.class, AppTestCase.RealTabHost.class,
		AppTestCase.RealTabSpec.class, AppTestCase.RealActivityGroup.class })
public abstract class AppTestCase {

	protected AppService service;
	protected Path serviceFolder;

	/** Robolectric's own shadows hand out a detached TabHost, and no parent to a tab's activity:
	 * these let the real classes answer. */
	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			// mParent is set for a tab's activity by its group, while the default shadow would
			// always answer null.
			return ReflectionHelpers.getField(real, "mParent");
		}

		/** As on a device, a tab's activity that finishes finishes its group. */
		@Implementation
		protected void finish() {
			// The group decides what finishing a child does, as it does on a device.
			if (getParent() != null) {
				getParent().finishFromChild(real);
			} else {
				super.finish();
			}
		}
	}

	// These empty shadows make the classes run their real code instead of Robolectric's default
	// shadows.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealParentActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Before
	public void resetApp() throws Exception {
		// LocalActivityManager starts tab children only with this sandbox flag off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Flags reads its flags from this static field, so the fake must be set before any
		// activity starts.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

		ContextManager.setContext(RuntimeEnvironment.getApplication());
		// The static singletons are cleared so each test loads its configuration and system
		// settings anew.
		ReflectionHelpers.setStaticField(Control.class, "application", null);
		ReflectionHelpers.setStaticField(Control.class, "configurationLoader", null);
		ReflectionHelpers.setField(ReflectionHelpers.getStaticField(SystemParameters.class, "singleton"), "dictionary", null);
		// Unsafe writes the static field directly, past access checks, so each test starts with a
		// new DatabaseUtils.
		Field database = DatabaseUtils.class.getDeclaredField("singleton");
		sun.misc.Unsafe unsafe = ReflectionHelpers.getStaticField(sun.misc.Unsafe.class, "theUnsafe");
		unsafe.putObject(unsafe.staticFieldBase(database), unsafe.staticFieldOffset(database),
				ReflectionHelpers.callConstructor(DatabaseUtils.class));
	}

	/** Points the app at an app service through its own system settings file. */
	protected static void pointAt(String serviceUrl) throws Exception {
		String settings = "<plist version=\"1.0\"><dict>";
		for (String service : new String[] { "configuration", "file", "image", "contact" }) {
			settings += "<key>" + service + "WebServiceUrl</key><string>" + serviceUrl + "/" + service + "</string>";
		}
		FileUtils.saveStream(SystemParameters.getFileName(), (settings + "</dict></plist>").getBytes("UTF-8"));
	}

	/** Starts the app service stand-in on a copy of its sample folder, and points the app at it. */
	protected void startService() throws Exception {
		// serviceFolder is kept so tests can edit the files the service serves.
		final Path folder = serviceFolder = Files.createTempDirectory("appservice");
		final Path sample = Paths.get("stubs/appservice/sample");
		try (Stream<Path> files = Files.walk(sample)) {
			// Files.walk yields the sample folder first, so each directory is created before its
			// files. REPLACE_EXISTING covers the temp folder root, which already exists.
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, folder.resolve(sample.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The port is read back with getPort(), so the app points at whatever port the service
		// bound.
		service = new AppService(0, folder.toFile());
		pointAt("http://localhost:" + service.getPort());
	}

	@After
	public void stopService() {
		// service is null when a test never called startService().
		if (service != null) {
			service.stop();
		}
	}

	/** Starts the app at its splash and returns the MainActivity that the splash starts. */
	protected MainActivity startApp(Intent splashIntent) throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		// Robolectric only records the splash's startActivity, so the recorded intent is used to
		// build MainActivity here.
		Intent next = waitForStartedActivity(splash);
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	protected static List<String> tabLabels(MainActivity main) {
		TabWidget tabs = main.getTabHost().getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
		return labels;
	}

	/** Opens the More tab and returns its list. */
	protected static ListView openMore(MainActivity main) {
		// More is always the last tab.
		main.getTabHost().setCurrentTab(main.getTabHost().getTabWidget().getTabCount() - 1);
		return (ListView) main.getCurrentActivity().findViewById(R.id.listmore);
	}

	protected static List<String> moreEntries(MainActivity main) {
		ListView list = openMore(main);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			entries.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		}
		return entries;
	}

	/** Taps the More entry with that label and returns the activity it opens inside the list. */
	protected static Activity openFromMore(MainActivity main, String label) {
		// indexOf gives -1 when no entry has that label.
		int position = moreEntries(main).indexOf(label);
		ListView list = openMore(main);
		list.performItemClick(null, position, position);
		// The More tab is an ActivityGroup, and the tapped entry opens inside it.
		return ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	/** Waits until the activity's list of stories shows some. */
	protected static ListView waitForStories(final Activity activity) throws Exception {
		final ListView stories = (ListView) activity.findViewById(R.id.liststories);
		waitUntil(() -> stories.getAdapter() != null && stories.getAdapter().getCount() > 0);
		return stories;
	}

	protected static Intent waitForStartedActivity(Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the one found is kept in the array for
		// the return.
		waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for background threads, letting the main looper handle what they post, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The wait gives up after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Even idleFor(0) idles the looper, sleeps 20 ms and idles again.
			idleFor(0);
		}
	}

	/** Runs the flip animations of the activity's flipper to their end, as the device's drawing does. */
	protected static void finishFlip(Activity activity) {
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.flipper);
		for (Animation animation : new Animation[] { flipper.getOutAnimation(), flipper.getInAnimation() }) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			// The first call starts the animation at now. The second lands past its duration and
			// ends it, so its end listeners run.
			animation.getTransformation(now, new Transformation());
			animation.getTransformation(now + animation.getDuration() + 1, new Transformation());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background threads run, then the main looper handle what they posted. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The do-while idles at least once, even for 0 ms.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
