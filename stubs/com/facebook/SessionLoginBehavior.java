// Stand-in for the Facebook Android SDK 3.x SessionLoginBehavior; the stand-in Session signs in the same way whatever is asked.
package com.facebook;

/**
 * How a session asks the person to sign in.
 */
public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
