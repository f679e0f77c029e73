// Stand-in for the Facebook Android SDK 3.x Response: the answer to a stand-in Request.
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * The answer to a {@link Request}.
 */
public class Response {

    private final GraphObject graphObject;

    Response(GraphObject graphObject) {
        this.graphObject = graphObject;
    }

    /**
     * @return the object answered, or null when the request failed
     */
    public GraphObject getGraphObject() {
        return graphObject;
    }
}
