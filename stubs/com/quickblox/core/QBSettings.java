// Stand-in for the QuickBlox SDK's QBSettings (com.quickblox.core): takes the application keys that
// the app hands over at start-up. Nothing is sent anywhere, so nothing is kept.
package com.quickblox.core;

/**
 * The application's QuickBlox keys.
 */
public class QBSettings {
    private static QBSettings instance;

    private QBSettings() {
    }

    /**
     * Returns the one settings object, made on first use.
     */
    public static synchronized QBSettings getInstance() {
        if (instance == null) {
            instance = new QBSettings();
        }
        return instance;
    }

    /**
     * Takes the application id, auth key and auth secret.
     */
    public void fastConfigInit(String applicationId, String authKey, String authSecret) {
    }
}
