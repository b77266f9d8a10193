/*
 * An event carrying one int message; ThemeAppliedActivity posts it with 0 when it stops.
 */
package com.bralerix.plugin.eventbus;

public class EventShouldShowLauncher {

    private int mMessage;

    public EventShouldShowLauncher(int message) {
        mMessage = message;
    }

    public int getMessage() {
        return mMessage;
    }
}
