/*
 * Stand-in for the Facebook SDK's settings (not the real SDK). Nothing here talks to Facebook,
 * so its logging settings change nothing.
 */
package com.facebook;

public final class FacebookSdk {
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
