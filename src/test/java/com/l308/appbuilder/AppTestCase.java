package com.l308.appbuilder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.activity.SplashActivity;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.DatabaseUtils;
import com.l308.appbuilder.utils.SystemParameters;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Runs the app as its host would: the splash, then the MainActivity it starts, with the tab
 * children really started. The app's static singletons are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTestCase.RealTabActivity.class, AppTestCase.RealTabHost.class,
		AppTestCase.RealTabSpec.class, AppTestCase.RealActivityGroup.class })
public abstract class AppTestCase {

	/** Robolectric's own shadows hand out a detached TabHost: these let the real classes run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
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
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

		ContextManager.setContext(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(Control.class, "application", null);
		ReflectionHelpers.setStaticField(Control.class, "configurationLoader", null);
		ReflectionHelpers.setField(ReflectionHelpers.getStaticField(SystemParameters.class, "singleton"), "dictionary", null);
		Field database = DatabaseUtils.class.getDeclaredField("singleton");
		sun.misc.Unsafe unsafe = ReflectionHelpers.getStaticField(sun.misc.Unsafe.class, "theUnsafe");
		unsafe.putObject(unsafe.staticFieldBase(database), unsafe.staticFieldOffset(database),
				ReflectionHelpers.callConstructor(DatabaseUtils.class));
	}

	/** Starts the app at its splash and returns the MainActivity that the splash starts. */
	protected MainActivity startApp(Intent splashIntent) {
		Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		Intent next = waitForStartedActivity(splash);
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	protected Intent waitForStartedActivity(Activity activity) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			sleep(20);
		}
		throw new AssertionError("nothing started by " + activity);
	}

	/** Lets background threads run, then the main looper handle what they posted. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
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
