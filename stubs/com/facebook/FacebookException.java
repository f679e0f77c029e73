// Stand-in for the Facebook Android SDK 3.x FacebookException.
package com.facebook;

/**
 * An error reported by the Facebook stand-in.
 */
public class FacebookException extends RuntimeException {
}
