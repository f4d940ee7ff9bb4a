/*
 * Forwards PlayHaven callbacks to Lua as strings. Each callback calls sendEvent one or two times,
 * with a free-text note, a status token such as ad_cached.playhaven.false, or both. sendEvent
 * queues a Corona runtime task, which later calls AdMediator.adresponse with the string, so the
 * callbacks return before Lua runs.
 */
package com.obvilor.phrases;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.playhaven.src.common.PHAPIRequest;
import com.playhaven.src.publishersdk.content.PHContent;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

import org.json.JSONObject;

public class PlayhavenDelegateWithLuaState implements PHPublisherContentRequest.ContentDelegate, PHPublisherContentRequest.FailureDelegate
{

	private String event_desc;
	/**
	 * The string is captured by the queued task, so the callback returns before Lua sees it.
	 */
	public void sendEvent(String event_desc)
	{
		CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
		// If no Corona activity exists, the event is lost.
		if (coronaActivity != null) {
	 		coronaActivity.getRuntimeTaskDispatcher().send( new CoronaRuntimeTask() {
		    	public void executeUsing(CoronaRuntime runtime) {
			    	LuaState luaState = runtime.getLuaState();
    				luaState.getGlobal("AdMediator");
    				luaState.getField(-1, "adresponse");
    				luaState.pushString(event_desc);
    				luaState.call(1, 0);
    				// Stack trace: [AdMediator], then [AdMediator, adresponse], then [AdMediator,
    				// adresponse, text]. call(1,0) leaves [AdMediator], which is then popped.
    				luaState.pop( 1 );
				}
			});
			}
	}

	@Override
	public void requestSucceeded(PHAPIRequest request, JSONObject responseData) {
	sendEvent("Playhaven request succeeeedddewd");

	// On success Lua receives two calls: a note, then the ready token.
	sendEvent("ad_cached.playhaven.true");
	}
	
	@Override
	public void requestFailed(PHAPIRequest request, Exception error) {
		 sendEvent("Playhaven request failed222");
	    // Each failure path sends ad_cached.playhaven.false last, after its note.
	    sendEvent("ad_cached.playhaven.false");
	}
	
	public void didFail(PHPublisherContentRequest request, String error) {
		sendEvent("Playhaven request failed");
	        sendEvent("ad_cached.playhaven.false");
	}
	
	public void contentDidFail(PHPublisherContentRequest request, Exception error) {
	  sendEvent("Playhaven ad failed");
		sendEvent("ad_cached.playhaven.false");
	}
	
	public void willGetContent(PHPublisherContentRequest request) {
	   // Lua may receive ad_cached.playhaven.true both from this callback and from
	   // requestSucceeded.
	   sendEvent("ad_cached.playhaven.true");
	}
	
	public void didDisplayContent(PHPublisherContentRequest request, PHContent content) {
	  sendEvent("Playhaven content displayed");
	}
	
	public void willDisplayContent(PHPublisherContentRequest request, PHContent content) {
	   sendEvent("Playhaven gonna display content");
	}

	public void didDismissContent(PHPublisherContentRequest request, PHPublisherContentRequest.PHDismissType type) {
		// Dismissal sends the token with no note.
		sendEvent("ad_dismiss.playhaven.true");
	}

}
