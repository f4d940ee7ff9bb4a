package com.obvilor.phrases;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class sharingShow implements NamedJavaFunction {


        /**
         * Gets the name of the Lua function as it would appear in the Lua script.
         * @return Returns the name of the custom Lua function.
         */
        @Override
        public String getName() {
                return "show";
        }

        /**
         * This method is called when the Lua function is called.
         * @param L Reference to the Lua state.
         *			 Needed to retrieve the Lua function's parameters and to return values back to Lua.
         * @return				Returns the number of values to be returned by the Lua function.
         */
        @Override
        public int invoke(LuaState L) {
            // Any bad argument or launch failure is only logged, and nothing is shared.
            try {
                // Literal backslash-n sequences from Lua become real line breaks in the shared
                // text.
                String message = L.checkString(2).replace("\\n", "\n");
                // Map the app's private data path onto the content provider authority
                String img_path = L.checkString(3).replace("/data/data/com.obvilor.phrases", "com.obvilor.phrases.files");
                // Argument 1 must be a function, though it is never called here.
                L.checkType(1, LuaType.FUNCTION);
                System.out.println("printString(): message = \"" + message + "\"");
                System.out.println("printString(): img_path = \"" + img_path + "\"");
                CoronaActivity activity = CoronaEnvironment.getCoronaActivity();


                Log.e("____xxxxxxtest", "device testing");

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                // The stream URI is built from the rewritten path.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://" + img_path));
                activity.startActivity(Intent.createChooser(shareIntent,
                        "Phrase Friends share"));
            } catch (Exception e) {
              e.printStackTrace();
            }


            return 0;
        }


    
}
