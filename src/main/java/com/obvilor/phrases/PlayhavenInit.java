/*
 * Exposed to Lua as playhavenInit. It sets PlayHaven's global token and secret, then sends an open
 * request from the current Corona activity. Lua gets zero results back at once.
 */
package com.obvilor.phrases;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.open.PHPublisherOpenRequest;

public class PlayhavenInit implements NamedJavaFunction
{
  
    @Override
    public String getName()
    {
        // Specify the name we wish to use to access this function
        return "playhavenInit";
    }
 
    @Override
    public int invoke(LuaState L)
    {
	
		CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();

			// The static config is written before the request is created, so the open request is
			// built with these values.
			PHConfig.token = "YOUR_PLAYHAVEN_TOKEN";
			PHConfig.secret = "YOUR_PLAYHAVEN_SECRET";
			PHPublisherOpenRequest request = new PHPublisherOpenRequest(coronaActivity);
			// No listener is set, so Lua is told nothing about the result of this request.
			request.send();
        return 0;
    }
}
