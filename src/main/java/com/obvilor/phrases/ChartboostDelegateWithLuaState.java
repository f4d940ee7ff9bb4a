package com.obvilor.phrases;

/**
 * Outer class for the two runtime tasks below. Both keep a reference to it.
 */
public class ChartboostDelegateWithLuaState
{
	/** Result code that the second task stores from Lua's answer. */
	int[] should = new int[1];
}
