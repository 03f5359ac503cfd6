/*
 * Holds the permission name string that the app uses for JPush messages.
 */
package com.app.lizhilives;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.app.lizhilives.permission.JPUSH_MESSAGE";
    }
}
