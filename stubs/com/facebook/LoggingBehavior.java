/* Stand-in for the Facebook SDK (see FacebookSdk). */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
