package com.obvilor.phrases;

/**
 * Outer class for the two runtime tasks below. Both keep a reference to it.
 */
public class ChartboostDelegateWithLuaState
{
}
