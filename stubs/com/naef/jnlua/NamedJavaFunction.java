// Stand-in for the engine's Lua binding (JNLua): a Java function registered under its own name.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
