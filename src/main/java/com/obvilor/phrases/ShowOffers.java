package com.obvilor.phrases;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.tapjoy.TapjoyConnect;

public class ShowOffers implements NamedJavaFunction {


        /**
         * Gets the name of the Lua function as it would appear in the Lua script.
         * @return Returns the name of the custom Lua function.
         */
        @Override
        public String getName() {
                return "showOffers";
        }

        /**
         * This method is called when the Lua function is called.
         * @param L Reference to the Lua state.
         *			 Needed to retrieve the Lua function's parameters and to return values back to Lua.
         * @return				Returns the number of values to be returned by the Lua function.
         */
        @Override
        public int invoke(LuaState L) {
            // A non-string first argument throws here and is only logged, so the offers still open
            // without a user ID.
            try {
                    // The first Lua argument is the user ID passed to Tapjoy.
                    String user_id = L.checkString(1);
                    System.out.println("user_id: value = \"" + user_id + "\"");
                    TapjoyConnect.getTapjoyConnectInstance().setUserID(user_id);
            } catch (Exception e) {
              e.printStackTrace();
            }



            Log.e("test", "device testing");

            // This runs whether or not the user ID was set above.
            TapjoyConnect.getTapjoyConnectInstance().showOffers();
            return 0;
        }
        
}
