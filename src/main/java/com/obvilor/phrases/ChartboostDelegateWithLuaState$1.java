package com.obvilor.phrases;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

/**
 * Runtime task that passes event_desc to AdMediator.adresponse and expects no result.
 */
class ChartboostDelegateWithLuaState$1 implements CoronaRuntimeTask {
	final ChartboostDelegateWithLuaState outer;
	final String event_desc;
	ChartboostDelegateWithLuaState$1(final ChartboostDelegateWithLuaState outer, final String event_desc) {
		this.outer = outer;
		this.event_desc = event_desc;
	}

	public void executeUsing(CoronaRuntime runtime) {
		LuaState luaState = runtime.getLuaState();
		luaState.getGlobal("AdMediator");
		// Stack: table, then function. After the call only the table remains, and pop removes it.
		luaState.getField(-1, "adresponse");
		luaState.pushString(event_desc);
		luaState.call(1, 0);
		luaState.pop(  1 );
	}
}
