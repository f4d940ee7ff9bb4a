package com.obvilor.phrases;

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
 
    @Override
    public int invoke(LuaState L)
    {
        // Does no work. It only provides the Lua name "chartboostInit".
        return 0;
    }
}
