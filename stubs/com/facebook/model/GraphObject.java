// Stand-in for the Facebook Android SDK 3.x GraphObject: a Graph API answer read as JSON.
package com.facebook.model;

import org.json.JSONObject;

/**
 * An object of the Graph API.
 */
public interface GraphObject {

    /**
     * @return the object's JSON
     */
    JSONObject getInnerJSONObject();

    /**
     * @return the value of the named field, or null when it is missing
     */
    Object getProperty(String propertyName);
}
