// Stand-in for the Playhaven ad service: a content request for a placement. On success it shows
// placeholder content (a printed line) and tells the content delegate; on failure both delegates.
package com.playhaven.src.publishersdk.content;

import android.content.Context;

import com.playhaven.src.common.PHAPIRequest;

import org.json.JSONObject;

public class PHPublisherContentRequest extends PHAPIRequest {
	public interface ContentDelegate extends PHAPIRequest.Delegate {
		void willGetContent(PHPublisherContentRequest request);
		void willDisplayContent(PHPublisherContentRequest request, PHContent content);
		void didDisplayContent(PHPublisherContentRequest request, PHContent content);
	}

	public interface FailureDelegate {
		void didFail(PHPublisherContentRequest request, String error);
	}

	/** How shown content was dismissed. */
	public enum PHDismissType {
	}

	private final String placement;
	private ContentDelegate contentDelegate;
	private FailureDelegate failureDelegate;

	public PHPublisherContentRequest(Context context, String placement) {
		this.placement = placement;
	}

	public void setOnContentListener(ContentDelegate delegate) {
		contentDelegate = delegate;
	}

	public void setOnFailureListener(FailureDelegate delegate) {
		failureDelegate = delegate;
	}

	@Override
	protected void succeed() {
		PHContent content = new PHContent();
		if (contentDelegate != null) {
			contentDelegate.requestSucceeded(this, new JSONObject());
			contentDelegate.willGetContent(this);
			contentDelegate.willDisplayContent(this, content);
		}
		// This stub shows nothing and only prints a line, and 785 passes an empty JSONObject,
		// unlike the Playhaven SDK, which displays the content its server returned.
		System.out.println("Playhaven stand-in: placeholder content shown for placement " + placement);
		if (contentDelegate != null) {
			contentDelegate.didDisplayContent(this, content);
		}
	}

	@Override
	protected void fail(Exception error) {
		if (contentDelegate != null) {
			contentDelegate.requestFailed(this, error);
		}
		if (failureDelegate != null) {
			failureDelegate.didFail(this, error.getMessage());
		}
	}
}
