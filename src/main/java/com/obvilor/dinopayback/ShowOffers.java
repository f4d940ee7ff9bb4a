package com.obvilor.dinopayback;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.tapjoy.TapjoyConnect;

/**
 * Lua function "showOffers". Argument 1 is the user ID.
 */
public class ShowOffers implements NamedJavaFunction
{
 
    @Override
    public String getName()
    {
        // Specify the name we wish to use to access this function
        return "showOffers";
    }
 
    @Override
    public int invoke(LuaState L)
    {

 		// A missing or non-string argument only skips setting the user ID; the offer wall is still
 		// shown.
 		try
        {
            // Get the value of the argument
            String userid = L.checkString( 1 );
            System.out.println( "user_id: value = \"" + userid + "\"" );

            TapjoyConnect.getTapjoyConnectInstance().setUserID(userid);
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    
  		Log.e("test","device testing");
		// Uses the instance created by requestTapjoyConnect in onLoaded.
		TapjoyConnect.getTapjoyConnectInstance().showOffers();

        return 0;
    }
}
