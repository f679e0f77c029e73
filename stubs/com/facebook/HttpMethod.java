// Stand-in for the Facebook Android SDK 3.x HttpMethod of a Graph request.
package com.facebook;

/**
 * The HTTP method of a {@link Request}.
 */
public enum HttpMethod {
    GET
}
