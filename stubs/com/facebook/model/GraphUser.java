// Stand-in for the Facebook Android SDK 3.x GraphUser: a person as the Graph API gives them.
package com.facebook.model;

/**
 * A Graph API user.
 */
public interface GraphUser extends GraphObject {

    /**
     * @return the user's Facebook id
     */
    String getId();

    /**
     * @return the user's first name
     */
    String getFirstName();
}
