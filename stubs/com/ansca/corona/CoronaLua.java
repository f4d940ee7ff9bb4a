// Stand-in for the Corona engine: Lua helpers for listener references and events.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
	public static final int REFNIL = -1;

	private CoronaLua() {
	}

	/** A function, or a table holding a function under the given name. */
	public static boolean isListener(LuaState L, int index, String name) {
		if (L.isFunction(index)) {
			return true;
		}
		if (!L.isTable(index)) {
			return false;
		}
		L.getField(index, name);
		boolean isFunction = L.isFunction(-1);
		L.pop(1);
		return isFunction;
	}

	public static int newRef(LuaState L, int index) {
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	public static void deleteRef(LuaState L, int ref) {
		if (ref != REFNIL) {
			L.unref(LuaState.REGISTRYINDEX, ref);
		}
	}

	public static void newEvent(LuaState L, String name) {
		L.newTable(0, 1);
		L.pushString(name);
		L.setField(-2, "name");
	}

	/**
	 * Pops the event on top and calls the listener with it: a function as listener(event), a table
	 * as listener[event.name](listener, event). Nothing is called for REFNIL.
	 */
	public static int dispatchEvent(LuaState L, int listenerRef, int nresults) {
		int event = L.ref(LuaState.REGISTRYINDEX);
		if (listenerRef != REFNIL) {
			L.load("local listener, event = ...\n"
					+ "if type(listener) == 'table' then return listener[event.name](listener, event) end\n"
					+ "return listener(event)", "=dispatchEvent");
			L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
			L.rawGet(LuaState.REGISTRYINDEX, event);
			L.call(2, nresults);
		}
		L.unref(LuaState.REGISTRYINDEX, event);
		return 0;
	}
}
