/*
 * Exposed to Lua as plugin.sharing.show. It reads a message from argument 2 and an image path from
 * argument 3, and checks that argument 1 is a function. It then rewrites both strings and passes
 * them to SharingDelegateWithLuaState.sendone, which opens the share chooser. Any exception from a
 * bad argument or the share call is caught and printed. Lua always gets zero results back.
 */
package com.obvilor.dinopayback;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class sharingShow implements NamedJavaFunction
{
     public CoronaActivity activity;
      public Activity deviceActivity;

    @Override
    public String getName()
    {
        // Specify the name we wish to use to access this function
        return "show";
    }

    private class SharingD extends Activity 
    {
    	public int sendone()
    	{
    		Log.e("____HERE??", "device testing");
    	
    		return 1;
    	}

    }
 
    @Override
    public int invoke(LuaState L)
    {
 		try
        {
            // Get the value of the argument
            String msg = L.checkString( 2 );

            // Turns each literal backslash-n pair into a newline, so "Hi\nall" typed in Lua as two
            // characters becomes two lines.
            msg = msg.replace("\\n", "\n"); 
            String img_path = L.checkString( 3 );
            // Maps the private data path to a provider-style path, e.g.
            // /data/data/com.obvilor.dinopayback/files/x.png becomes
            // com.obvilor.dinopayback.files/files/x.png.
            img_path = img_path.replace("/data/data/com.obvilor.dinopayback","com.obvilor.dinopayback.files");
            // The type check runs after both strings are read. A non-function first argument still
            // throws before sendone, and the catch below handles it.
            L.checkType(1, LuaType.FUNCTION);
            System.out.println( "printString(): message = \"" + msg + "\"" );
            System.out.println( "printString(): img_path = \"" + img_path + "\"" );

        	// The value 1 returned by sendone is ignored.
        	SharingDelegateWithLuaState.sendone(msg, img_path);
			
        }
        catch ( Exception ex )
        {
            // The error is printed only, and Lua is not told of it.
            ex.printStackTrace();
        }
    return 0;
}

	private class ViewHandler extends Activity 
	{
		public void onBackPressed() {
		    super.onBackPressed();
		    Log.e("____dddHERE??", "device testing");
       finish();
		}
	    
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    Log.e("____activity resuly", "device testing");
	    finish();
	    }
	  }


}
