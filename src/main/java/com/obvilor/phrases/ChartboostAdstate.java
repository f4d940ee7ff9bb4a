/*
 * Registered in Lua as chartboostInterstitial, the function queues a task on the Corona runtime.
 * That task calls the Lua global dump with one fixed string. The function returns to Lua at once
 * with zero results, whether or not the task has run.
 */
package com.obvilor.phrases;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ChartboostAdstate implements NamedJavaFunction
{
 
    @Override
    public String getName()
    {
        // Specify the name we wish to use to access this function
        return "chartboostInterstitial";
    }
 
    @Override
    public int invoke(LuaState L)
    {
		CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
		// With no current Corona activity, no task is sent and the call has no effect.
		if (coronaActivity != null) {
			coronaActivity.getRuntimeTaskDispatcher().send( new CoronaRuntimeTask() {
				public void executeUsing(CoronaRuntime runtime) {

					LuaState luaState = runtime.getLuaState();
					luaState.getGlobal("dump");
					luaState.pushString("REALLY???!!!");
					// One argument goes in and results are dropped, so dump must be callable when
					// the task runs.
					luaState.call(1, 0);
				}
			});
		}
    return 0;
}
}
