// Stand-in for the engine's Lua binding (JNLua): a Lua stack with the C API's index rules,
// handing the Lua work on to LuaJ. Only the members that the project and the engine stand-in call.
package com.naef.jnlua;

import java.io.InputStream;
import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	/** Pseudo-index of the registry table. */
	public static final int REGISTRYINDEX = -10000;

	private final Globals globals = JsePlatform.standardGlobals();
	private final LuaTable registry = new LuaTable();
	private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();
	/** Where the current call's frame starts: index 1 is stack[base]. */
	private int base = 0;

	private LuaValue value(int index) {
		if (index == REGISTRYINDEX) {
			return registry;
		}
		int i = index > 0 ? base + index - 1 : stack.size() + index;
		return i >= base && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	private LuaError argError(int index, String expected) {
		return new LuaError("bad argument #" + index + " (" + expected + " expected, got " + value(index).typename() + ")");
	}

	/** Wraps a Java function as a Lua function that runs it in a frame of its own. */
	private LuaValue function(final JavaFunction function) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				int callerBase = base;
				int callerTop = stack.size();
				base = callerTop;
				for (int i = 1; i <= args.narg(); i++) {
					stack.add(args.arg(i));
				}
				try {
					int n = function.invoke(LuaState.this);
					LuaValue[] results = new LuaValue[n];
					for (int i = 0; i < n; i++) {
						results[i] = value(i - n);
					}
					return LuaValue.varargsOf(results);
				} finally {
					stack.subList(callerTop, stack.size()).clear();
					base = callerBase;
				}
			}
		};
	}

	public void pop(int count) {
		stack.subList(stack.size() - count, stack.size()).clear();
	}

	public void pushValue(int index) {
		stack.add(value(index));
	}

	public void pushString(String s) {
		stack.add(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushBoolean(boolean b) {
		stack.add(LuaValue.valueOf(b));
	}

	public void pushJavaFunction(JavaFunction function) {
		stack.add(function(function));
	}

	public void newTable(int arrayCount, int recordCount) {
		stack.add(LuaValue.tableOf(arrayCount, recordCount));
	}

	public void getGlobal(String name) {
		stack.add(globals.get(name));
	}

	public void getField(int index, String key) {
		stack.add(value(index).get(key));
	}

	/** Sets t[key] to the value on top, t being at index, and pops the value. */
	public void setField(int index, String key) {
		LuaValue table = value(index);
		table.set(key, popValue());
	}

	public void rawGet(int index, int key) {
		stack.add(value(index).rawget(key));
	}

	/** Pops the value on top into the table at index and returns its new key. */
	public int ref(int index) {
		LuaTable table = (LuaTable) value(index);
		int key = table.length() + 1;
		table.rawset(key, popValue());
		return key;
	}

	public void unref(int index, int reference) {
		value(index).rawset(reference, LuaValue.NIL);
	}

	public LuaType type(int index) {
		return LuaType.values()[value(index).type()];
	}

	public boolean isTable(int index) {
		return value(index).istable();
	}

	public boolean isFunction(int index) {
		return value(index).isfunction();
	}

	public boolean isNumber(int index) {
		return value(index).isnumber();
	}

	public double toNumber(int index) {
		return value(index).todouble();
	}

	public String toString(int index) {
		LuaValue v = value(index);
		return v.isstring() ? v.tojstring() : null;
	}

	public String checkString(int index) {
		if (!value(index).isstring()) {
			throw argError(index, "string");
		}
		return value(index).tojstring();
	}

	public int checkInteger(int index) {
		if (!value(index).isnumber()) {
			throw argError(index, "number");
		}
		return value(index).toint();
	}

	public void checkType(int index, LuaType type) {
		if (type(index) != type) {
			throw argError(index, type.name().toLowerCase());
		}
	}

	/** Calls the function below the top nargs values; leaves nresults results (-1: all of them). */
	public void call(int nargs, int nresults) {
		LuaValue[] args = new LuaValue[nargs];
		for (int i = nargs - 1; i >= 0; i--) {
			args[i] = popValue();
		}
		Varargs results = popValue().invoke(LuaValue.varargsOf(args));
		int count = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= count; i++) {
			stack.add(results.arg(i));
		}
	}

	/** Pushes the compiled chunk as a function. */
	public void load(InputStream in, String chunkName) {
		stack.add(globals.load(in, chunkName, "t", globals));
	}

	public void load(String chunk, String chunkName) {
		stack.add(globals.load(chunk, chunkName));
	}

	/**
	 * Stores each function under its name in the library table package.loaded[name], sets the
	 * global path that the (dotted) name spells to it, and leaves it on the stack.
	 */
	public void register(String name, NamedJavaFunction[] functions) {
		LuaValue loaded = globals.get("package").get("loaded");
		LuaValue library = loaded.get(name);
		if (!library.istable()) {
			library = new LuaTable();
			loaded.set(name, library);
		}
		for (NamedJavaFunction function : functions) {
			library.set(function.getName(), function(function));
		}
		String[] path = name.split("\\.");
		LuaValue table = globals;
		for (int i = 0; i < path.length - 1; i++) {
			if (!table.get(path[i]).istable()) {
				table.set(path[i], new LuaTable());
			}
			table = table.get(path[i]);
		}
		table.set(path[path.length - 1], library);
		stack.add(library);
	}
}
