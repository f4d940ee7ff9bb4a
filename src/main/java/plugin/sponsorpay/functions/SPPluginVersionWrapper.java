/*
 * Gives Lua a function named getPluginVersion that returns the fixed version string below.
 */
package plugin.sponsorpay.functions;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class SPPluginVersionWrapper implements NamedJavaFunction
{
	public static final String SDK_PLUGIN_VERSION = "1.0";
	
	@Override
	public String getName()
	{
		return "getPluginVersion";
	}
	
	@Override
	public int invoke(LuaState L)
	{
		L.pushString(SDK_PLUGIN_VERSION);
		// Tells Lua how many values were pushed; it must stay 1 to match the single pushString
		// call.
		return 1;
	}
}
