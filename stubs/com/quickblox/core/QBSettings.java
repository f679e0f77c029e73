// Stand-in for the QuickBlox SDK's QBSettings (com.quickblox.core): holds the application keys that
// the app hands over at start-up. Nothing is sent anywhere.
package com.quickblox.core;

/**
 * The application's QuickBlox keys, kept for the auth stand-in.
 */
public class QBSettings {
    private static QBSettings instance;

    private String applicationId;
    private String authKey;
    private String authSecret;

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
     * Stores the application id, auth key and auth secret.
     */
    public void fastConfigInit(String applicationId, String authKey, String authSecret) {
        this.applicationId = applicationId;
        this.authKey = authKey;
        this.authSecret = authSecret;
    }

    /**
     * The application id given to fastConfigInit, or null before it was called.
     */
    public String getApplicationId() {
        return applicationId;
    }
}
