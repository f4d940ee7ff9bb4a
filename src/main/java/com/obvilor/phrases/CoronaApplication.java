/*
 * Runs once a Corona runtime has loaded: it requests the Tapjoy connection and publishes the Java
 * functions to Lua. onCreate adds the listener. onLoaded registers jerichoUtils with five
 * functions and plugin.sharing with show, using the runtime's Lua state. The remaining lifecycle
 * callbacks are empty.
 */
package com.obvilor.phrases;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.tapjoy.TapjoyConnect;

public class CoronaApplication extends Application
{
    public CoronaApplication()
    {
        super();
    }

    @Override
    public void onCreate()
    {
        CoronaEnvironment.addRuntimeListener( new CoronaRuntimeEventHandler() );
    }

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

        @Override
        public void onLoaded( CoronaRuntime coronaRuntime )
        {
            LuaState luaState = coronaRuntime.getLuaState();
			// Connecting here, before Lua can call showOffers, lets that function fetch the
			// instance through getTapjoyConnectInstance.
			TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

    // Register the library
    NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{new ShowOffers(),new ChartboostAdstate() , new ChartboostInit(), new PlayhavenInterstitial(), new PlayhavenInit()};
    // Each function is stored under its getName: showOffers, chartboostInterstitial,
    // chartboostInit, playhavenInterstitial and playhavenInit.
    luaState.register("jerichoUtils",luaFunctions);
    // Removes the table that register pushed, so the stack is back at its earlier depth.
    luaState.pop(1);

    // Register the library
    luaFunctions = new NamedJavaFunction[]{new sharingShow()};
    // Lua reaches the only function here as plugin.sharing.show.
    luaState.register("plugin.sharing",luaFunctions);
    luaState.pop(1);
	        }

        @Override
        public void onStarted( CoronaRuntime coronaRuntime )
        {
        }

        @Override
        public void onSuspended( CoronaRuntime coronaRuntime )
        {
        }

        @Override
        public void onResumed( CoronaRuntime coronaRuntime )
        {
        }

        @Override
        public void onExiting( CoronaRuntime coronaRuntime )
        {
        }
    }
}
