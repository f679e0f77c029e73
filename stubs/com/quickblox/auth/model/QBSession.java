// Stand-in for the QuickBlox SDK's QBSession (com.quickblox.auth.model): the auth session that the
// QBAuth stand-in opens for the application.
package com.quickblox.auth.model;

/**
 * An auth session.
 */
public class QBSession {
}
