/*
 * Holds the package-scoped permission name as a constant for code.
 */
package com.obvilor.dinopayback;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.obvilor.dinopayback.permission.C2D_MESSAGE";
    }
}
