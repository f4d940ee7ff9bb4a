// Stand-in for the Corona engine's activity: lays an overlay view over its content, creates the
// runtime, tells the listeners, and runs the Lua main script named by the system property
// corona.main. It renders nothing.
package com.ansca.corona;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.naef.jnlua.LuaState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CoronaActivity extends Activity {
	private CoronaRuntime runtime;
	private CoronaRuntimeTaskDispatcher dispatcher;
	private FrameLayout overlayView;
	private boolean suspended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		overlayView = new FrameLayout(this);
		addContentView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		runtime = new CoronaRuntime();
		dispatcher = new CoronaRuntimeTaskDispatcher(runtime);
		CoronaEnvironment.setCoronaActivity(this);
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners()) {
			listener.onLoaded(runtime);
		}
		// The real engine runs the app's bundled main.lua; this stub reads only the file named by
		// corona.main, and runs no script when it is unset.
		String main = System.getProperty("corona.main");
		if (main != null) {
			LuaState L = runtime.getLuaState();
			try (InputStream script = new FileInputStream(main)) {
				L.load(script, "@" + main);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read the main script " + main, e);
			}
			L.call(0, 0);
		}
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners()) {
			listener.onStarted(runtime);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		suspended = true;
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners()) {
			listener.onSuspended(runtime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (suspended) {
			suspended = false;
			for (CoronaRuntimeListener listener : CoronaEnvironment.listeners()) {
				listener.onResumed(runtime);
			}
		}
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners()) {
			listener.onExiting(runtime);
		}
		runtime.stop();
		CoronaEnvironment.setCoronaActivity(null);
		super.onDestroy();
	}

	public FrameLayout getOverlayView() {
		return overlayView;
	}

	public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
		return dispatcher;
	}

	/** Content units map 1:1 to pixels here. */
	public Point convertCoronaPointToAndroidPoint(int x, int y) {
		return new Point(x, y);
	}
}
