package plugin.sponsorpay;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import plugin.sponsorpay.functions.SPPluginVersionWrapper;

/**
 * Implements the Lua interface for the sponsorpay Corona plugin.
 */
public class LuaLoader implements JavaFunction {
	/**
	 * Called when this plugin is being loaded via the Lua require() function.
	 */
	@Override
	public int invoke(LuaState L) {
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new SPPluginVersionWrapper()
		};
		// require() passes the module name as argument 1, and the functions are registered under
		// that name.
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}
}
