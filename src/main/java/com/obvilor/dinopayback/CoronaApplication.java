/*
 * Wires the app's Java functions into Lua when a Corona runtime loads. onCreate adds a runtime
 * listener, and its onLoaded requests the Tapjoy connection, then registers two Lua tables on that
 * runtime's state: jerichoUtils for the ad and offer calls, and plugin.sharing for the share call.
 * The other lifecycle callbacks are empty.
 */
package com.obvilor.dinopayback;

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
        // The listener is added here, at application creation, so that it is already in place when
        // the runtime reports onLoaded.
        CoronaEnvironment.addRuntimeListener( new CoronaRuntimeEventHandler() );
    }

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

        @Override
        public void onLoaded( CoronaRuntime coronaRuntime )
        {
            LuaState luaState = coronaRuntime.getLuaState();
			// The connection is requested before any Lua code can run showOffers, which relies on
			// getTapjoyConnectInstance.
			TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

    // Register the library: jerichoUtils.showOffers, chartboostInterstitial, chartboostInit and
    // playhavenInterstitial, each named by its getName.
    NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{new ShowOffers(), new ChartboostAdstate(), new ChartboostInit(), new PlayhavenInterstitial()};
    luaState.register("jerichoUtils",luaFunctions);
    // register leaves the new library table on the Lua stack. Popping it returns the stack to its
    // earlier depth before the next registration.
    luaState.pop(1);

    // Register the library
    luaFunctions = new NamedJavaFunction[]{new sharingShow()};
    // The table holds only the function named show, so Lua reaches it as the show field of
    // plugin.sharing.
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
