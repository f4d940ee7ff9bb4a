// Stand-in for the Corona engine: one runtime, holding the Lua state. Lua's require loads a Java
// plugin "a.b" as the class a.b.LuaLoader, one instance per class for the process.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaRuntime {
	private final LuaState luaState = new LuaState();
	private boolean running = true;

	CoronaRuntime() {
		luaState.load("table.insert(package.searchers, ...)", "=engine");
		luaState.pushJavaFunction(new JavaFunction() {
			public int invoke(LuaState L) {
				String className = L.toString(1) + ".LuaLoader";
				try {
					L.pushJavaFunction(CoronaEnvironment.plugin(Class.forName(className)));
				} catch (ClassNotFoundException e) {
					L.pushString("\n\tno Java plugin class '" + className + "'");
				}
				return 1;
			}
		});
		luaState.call(1, 0);
	}

	public LuaState getLuaState() {
		return luaState;
	}

	public boolean isRunning() {
		return running;
	}

	void stop() {
		running = false;
	}
}
