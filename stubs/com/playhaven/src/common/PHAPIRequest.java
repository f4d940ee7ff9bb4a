// Stand-in for the Playhaven ad service: a request fails while PHConfig has no token and secret,
// and succeeds otherwise.
package com.playhaven.src.common;

import org.json.JSONObject;

public class PHAPIRequest {
	public interface Delegate {
		void requestSucceeded(PHAPIRequest request, JSONObject responseData);
		void requestFailed(PHAPIRequest request, Exception error);
	}

	public void send() {
		if (PHConfig.token == null || PHConfig.secret == null) {
			fail(new Exception("no Playhaven token and secret"));
		} else {
			succeed();
		}
	}

	protected void succeed() {
	}

	protected void fail(Exception error) {
	}
}
