// Stand-in for the Tapjoy offer-wall service: keeps the connection's app and user, and says in one
// printed line when the offer wall is shown.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static TapjoyConnect instance;
	private final String appId;
	private String userId;

	private TapjoyConnect(String appId) {
		this.appId = appId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(appId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setUserID(String userId) {
		this.userId = userId;
	}

	public void showOffers() {
		System.out.println("Tapjoy stand-in: offer wall shown for app " + appId + ", user " + userId);
	}
}
