// Stand-in for the Facebook Android SDK 3.x SessionState: the states a stand-in Session passes through.
package com.facebook;

/**
 * States of a {@link Session}: built, opening, opened, or closed.
 */
public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED;

    /**
     * @return true while the session is open
     */
    public boolean isOpened() {
        return this == OPENED;
    }
}
