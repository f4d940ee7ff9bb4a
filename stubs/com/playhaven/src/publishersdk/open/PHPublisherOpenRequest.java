// Stand-in for the Playhaven ad service: opens the publisher's session.
package com.playhaven.src.publishersdk.open;

import android.content.Context;

import com.playhaven.src.common.PHAPIRequest;

public class PHPublisherOpenRequest extends PHAPIRequest {
	public PHPublisherOpenRequest(Context context) {
	}
}
