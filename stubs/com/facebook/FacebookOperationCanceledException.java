// Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException.
package com.facebook;

/**
 * Reported when the person cancels a Facebook dialog.
 */
public class FacebookOperationCanceledException extends FacebookException {
}
