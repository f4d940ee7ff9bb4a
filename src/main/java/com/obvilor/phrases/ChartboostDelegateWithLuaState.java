/*
 * Holds two runtime tasks that call Lua's AdMediator.adresponse. SendEventTask passes a given
 * event string and drops any results. AdReceivedTask passes ad_received, reads one integer back,
 * and sets should[0] on the owning instance. Neither task does anything until a dispatcher runs it
 * with a CoronaRuntime.
 */
package com.obvilor.phrases;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

public class ChartboostDelegateWithLuaState
{
	/** Result code that the second task stores from Lua's answer. */
	int[] should = new int[1];

	static class SendEventTask implements CoronaRuntimeTask {
		final ChartboostDelegateWithLuaState outer;
		final String event_desc;
		SendEventTask(final ChartboostDelegateWithLuaState outer, final String event_desc) {
			this.outer = outer;
			this.event_desc = event_desc;
		}

		public void executeUsing(CoronaRuntime runtime) {
			LuaState luaState = runtime.getLuaState();
			luaState.getGlobal("AdMediator");
			luaState.getField(-1, "adresponse");
			luaState.pushString(event_desc);
			luaState.call(1, 0);
			// After call(1,0) only the AdMediator table is left, and this pop clears it.
			luaState.pop(  1 );
		}
	}

	static class AdReceivedTask implements CoronaRuntimeTask {
		final ChartboostDelegateWithLuaState outer;

		AdReceivedTask(final ChartboostDelegateWithLuaState outer) {
			this.outer = outer;
		}

		public void executeUsing(CoronaRuntime runtime) {
			LuaState luaState = runtime.getLuaState();
			luaState.getGlobal("AdMediator");
			luaState.getField(-1, "adresponse");
			luaState.pushString("ad_received");
			// Keeping one result leaves [AdMediator, result] on the stack.
			luaState.call(1, 1);
			// checkInteger throws if adresponse returns something that is not a number.
			int result = luaState.checkInteger(-1);
			System.out.println( "According to Lua, 1 + 1 = " + result );
			// Pops the result and the AdMediator table together, leaving the stack as it was.
			luaState.pop(  2 );

			// A result of exactly 1 stores 44. Any other integer, such as 0 or 2, stores 4004.
			if (result == 1) {
				outer.should[0] = 44;
			} else {
				outer.should[0] = 4004;
			}
		}
	}
}
