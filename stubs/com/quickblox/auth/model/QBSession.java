// Stand-in for the QuickBlox SDK's QBSession (com.quickblox.auth.model): the auth session that the
// QBAuth stand-in opens for the application.
package com.quickblox.auth.model;

/**
 * An auth session: a token made for one application id.
 */
public class QBSession {
    private final String token;
    private final String applicationId;

    public QBSession(String token, String applicationId) {
        this.token = token;
        this.applicationId = applicationId;
    }
}
