package com.ansca.corona;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.naef.jnlua.LuaState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app's CoronaActivity as the phone would, and runs Lua in its runtime. Lua's
 * AdMediator.adresponse and dump, which the apps call back, append to the global list log.
 */
public abstract class CoronaTesting {
	protected ActivityController<CoronaActivity> controller;
	protected CoronaActivity activity;

	@Before
	public void startActivity() {
		controller = Robolectric.buildActivity(CoronaActivity.class).setup();
		activity = controller.get();
		lua("log = {}\n"
				+ "AdMediator = { adresponse = function(response) log[#log + 1] = response end }\n"
				+ "function dump(value) log[#log + 1] = 'dump ' .. value end");
	}

	@After
	public void endProcess() {
		controller.pause().stop().destroy();
		CoronaEnvironment.listeners.clear();
		CoronaEnvironment.plugins.clear();
	}

	/** Runs the chunk on the runtime, then the work it queued; returns its first result as a string. */
	protected String lua(final String chunk) {
		final String[] result = new String[1];
		activity.getRuntimeTaskDispatcher().send(runtime -> {
			LuaState L = runtime.getLuaState();
			L.load(chunk, "=test");
			L.call(0, 1);
			result[0] = L.toString(-1);
			L.pop(1);
		});
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	/** Runs the chunk until it gives a string, for at most ten seconds; returns the last result. */
	protected String waitFor(String chunk) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		String result;
		while ((result = lua(chunk)) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return result;
	}

	/** What running the chunk printed. */
	protected String printed(String chunk) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			lua(chunk);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	/** The sorted keys of a Lua table. */
	protected String keys(String table) {
		return lua("local names = {} for name in pairs(" + table + ") do names[#names + 1] = name end\n"
				+ "table.sort(names) return table.concat(names, ' ')");
	}
}
