/*
 * Declares the custom push message permission name as a string constant.
 */
package com.mirivan.mhnovels;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mirivan.mhnovels.permission.JPUSH_MESSAGE";
    }
}
