// Stand-in for the Playhaven ad service: the publisher's credentials.
package com.playhaven.src.common;

public class PHConfig {
	public static String token;
	public static String secret;
}
