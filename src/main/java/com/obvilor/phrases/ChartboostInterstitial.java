package com.obvilor.phrases;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ChartboostInterstitial implements NamedJavaFunction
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
        // Does no work. It shares the Lua name "chartboostInterstitial" with ChartboostAdstate.
        return 0;
    }
}
