// Stand-in for the Corona engine: the process-wide state, runtime listeners, the running
// CoronaActivity and the application context.
package com.ansca.corona;

import android.content.Context;

import com.naef.jnlua.JavaFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CoronaEnvironment {
	/** Process-wide, as on a phone; tests that begin a new process clear them. */
	static final List<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();
	static final Map<Class<?>, JavaFunction> plugins = new HashMap<Class<?>, JavaFunction>();
	private static CoronaActivity activity;
	private static Context applicationContext;

	private CoronaEnvironment() {
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}

	public static CoronaActivity getCoronaActivity() {
		return activity;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	static List<CoronaRuntimeListener> listeners() {
		return new ArrayList<CoronaRuntimeListener>(listeners);
	}

	static void setCoronaActivity(CoronaActivity coronaActivity) {
		activity = coronaActivity;
		if (coronaActivity != null) {
			applicationContext = coronaActivity.getApplicationContext();
		}
	}

	static JavaFunction plugin(Class<?> loaderClass) {
		if (!plugins.containsKey(loaderClass)) {
			try {
				plugins.put(loaderClass, (JavaFunction) loaderClass.getConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return plugins.get(loaderClass);
	}
}
