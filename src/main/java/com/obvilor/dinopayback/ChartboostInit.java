package com.obvilor.dinopayback;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ChartboostInit implements NamedJavaFunction
{
 
    @Override
    public String getName()
    {
        // Specify the name we wish to use to access this function
        return "chartboostInit";
    }
 
    /**
     * Does no work. It only provides the Lua name "chartboostInit".
     */
    @Override
    public int invoke(LuaState L)
    {
        return 0;
    }
}
