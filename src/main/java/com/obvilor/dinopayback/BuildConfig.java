package com.obvilor.dinopayback;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
