package com.obvilor.phrases;

import android.view.View;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

/**
 * Interstitial callbacks that report to AdMediator.adresponse. Only receive, cache and load
 * failure reach Lua; the others just print.
 */
public class SharingDelegateWithLuaState
{
    private String event_desc;
	public void sendEvent(String event_desc)
	{
		CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
		if (coronaActivity != null) {
	 		// Queued on the runtime dispatcher rather than called inline. With no Corona activity,
	 		// the event is dropped.
	 		coronaActivity.getRuntimeTaskDispatcher().send( new CoronaRuntimeTask() {
		    	public void executeUsing(CoronaRuntime runtime) {
			    	LuaState luaState = runtime.getLuaState();
    				luaState.getGlobal("AdMediator");
    				// Stack: table, then function. The call consumes the function and the string,
    				// and pop removes the table.
    				luaState.getField(-1, "adresponse");
    				luaState.pushString(event_desc);
    				luaState.call(1, 0);
    				luaState.pop( 1 );
				}
			});
			}
	}

   /**
     * Called to check whether the ChartboostView should show an ad.
     */
    public boolean shouldDisplayInterstitial(View interstitialView) {
        // The event is queued before returning, and display is always allowed.
        sendEvent("Chartboost ad received");
        return true;
    }

    /**
     * Called when an interstitial has been cached.
     */
    public void didCacheInterstitial(String location) {
    	// Lua receives only "ad_cached"; the location is printed, not forwarded.
    	sendEvent("ad_cached");
    	System.out.println("CACHED: " +  location);
    }

    /**
     * Called when an interstitial has been dismissed.
     */
    public void didDismissInterstitial(View interstitialView) {
        System.out.println("DISMISS: " +  interstitialView);
    }

    /**
     * Called when an interstitial is being closed.
     */
    public void didCloseInterstitial(View interstitialView) {
        System.out.println("CLOSed: " +  interstitialView);
    }

    /**
     * Called when an interstitial has been clicked.
     */
    public void didClickInterstitial(View interstitialView) {
        System.out.println("CLICK: " +  interstitialView);
    }

    /**
     * Called when an interstitial failed to load.
     */
    public void didFailToLoadInterstitial(String location) {
    	System.out.println("NOADDD: " +  location);
        // Lua receives only "ad_not_received", without the location.
        sendEvent("ad_not_received");
    }
}
