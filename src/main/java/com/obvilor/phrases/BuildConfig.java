package com.obvilor.phrases;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
