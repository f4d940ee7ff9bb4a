// The start: does the host's part for the app chosen by -Dapp=<package>. It runs the app under
// Robolectric from its manifest, starts the engine's CoronaActivity (which runs the Lua main script
// -Dcorona.main), lets the main looper run the queued work for a few seconds, prints each activity
// the app asked Android to start with its intent's extras, and finishes the activity.
// Run it as the README says (exec:exec), not as a test.
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

@RunWith(AppLauncher.Host.class)
public class AppLauncher {
	/** Runs the launcher with the manifest of the app that -Dapp names. */
	public static class Host extends RobolectricTestRunner {
		public Host(Class<?> testClass) throws InitializationError {
			super(testClass, defaultInjector().bind(GlobalConfigProvider.class, () -> new Config.Builder()
					.setManifest(System.getProperty("app").replace('.', '/') + "/AndroidManifest.xml").build()).build());
		}
	}

	@Test
	public void run() throws InterruptedException {
		ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			print("started activity: ", started);
		}
		controller.pause().stop().destroy();
	}

	private static void print(String indent, Intent intent) {
		System.out.println(indent + intent);
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof Intent) {
				print("    " + key + ": ", (Intent) value);
			} else {
				System.out.println("    " + key + " = " + value);
			}
		}
	}
}
