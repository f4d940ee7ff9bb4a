package com.obvilor.phrases;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

/**
 * Asks AdMediator.adresponse about "ad_received" and stores one of two codes in outer.should[0].
 */
class ChartboostDelegateWithLuaState$2 implements CoronaRuntimeTask {
	final ChartboostDelegateWithLuaState outer;

	ChartboostDelegateWithLuaState$2(final ChartboostDelegateWithLuaState outer) {
		this.outer = outer;
	}

	public void executeUsing(CoronaRuntime runtime) {
		LuaState luaState = runtime.getLuaState();
		luaState.getGlobal("AdMediator");
		luaState.getField(-1, "adresponse");
		luaState.pushString("ad_received");
		luaState.call(1, 1);
		// Lua must return an integer or checkInteger raises. 1 selects 44; any other value selects
		// 4004.
		int result = luaState.checkInteger(-1);
		System.out.println( "According to Lua, 1 + 1 = " + result );
		luaState.pop(  2 );

	if (result == 1) {
	outer.should[0] = 44;
	} else {
	outer.should[0] = 4004;
	}
}
}
