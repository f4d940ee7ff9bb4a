// Stand-in for the Corona engine: queues runtime tasks, run later on the main thread while the
// runtime is available.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime runtime;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
		this.runtime = runtime;
	}

	public boolean isRuntimeAvailable() {
		return runtime.isRunning();
	}

	public void send(final CoronaRuntimeTask task) {
		handler.post(new Runnable() {
			public void run() {
				if (isRuntimeAvailable()) {
					task.executeUsing(runtime);
				}
			}
		});
	}
}
