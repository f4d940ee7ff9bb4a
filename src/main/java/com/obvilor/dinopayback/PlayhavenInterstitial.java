/*
 * Exposed to Lua as playhavenInterstitial. It sends a PlayHaven content request for the placement
 * named main and returns to Lua at once with no results. A new PlayhavenDelegateWithLuaState is
 * set as both the failure listener and the content listener, so the outcome reaches Lua later
 * through AdMediator.adresponse.
 */
package com.obvilor.dinopayback;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

public class PlayhavenInterstitial implements NamedJavaFunction
{
  
    @Override
    public String getName()
    {
        // Specify the name we wish to use to access this function
        return "playhavenInterstitial";
    }
 
    @Override
    public int invoke(LuaState L)
    {
	
		CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();

			PHPublisherContentRequest request = new PHPublisherContentRequest(coronaActivity, "main");
			PlayhavenDelegateWithLuaState p_delegate = new PlayhavenDelegateWithLuaState();
			request.setOnFailureListener(p_delegate);
			// The same delegate object handles both kinds of callback, so all events for this
			// request go through one sendEvent path.
			request.setOnContentListener(p_delegate);
			request.send();
			
    // Zero means Lua gets no return value, and the request outcome arrives only as events.
    return 0;
    }
}
