// Stand-in for the Facebook Android SDK 3.x Session: a sign-in that opens as if the person agreed to every
// permission asked for, reporting state changes to its callbacks later on the main looper, as the SDK does.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Facebook sign-in session. One session at a time is the active one.
 */
public class Session {

    private static final String TAG = "Session";

    private static Session activeSession;

    private final String applicationId;
    private final List<String> permissions = new ArrayList<>();
    private final List<StatusCallback> callbacks = new ArrayList<>();
    private SessionState state = SessionState.CREATED;

    private Session(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * @return the active session, or null when none was set
     */
    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Makes the given session the active one.
     */
    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * @return the session's current state
     */
    public SessionState getState() {
        return state;
    }

    /**
     * @return true while the session is open
     */
    public boolean isOpened() {
        return state.isOpened();
    }

    /**
     * @return the permissions granted so far
     */
    public List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    /**
     * Opens the session for reading. The person agrees at once: the session becomes OPENING now and
     * OPENED with the requested permissions on the main looper, when the callbacks are told.
     *
     * @throws UnsupportedOperationException when the session was already opened or closed
     */
    public void openForRead(OpenRequest openRequest) {
        if (state != SessionState.CREATED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open a session that has a state of " + state);
        }
        Log.i(TAG, "openForRead app " + applicationId + " permissions " + openRequest.permissions);
        addCallback(openRequest.callback);
        state = SessionState.OPENING;
        grant(openRequest.permissions);
    }

    /**
     * Asks for more permissions on an open session. The person agrees at once; the callbacks are told
     * on the main looper.
     *
     * @throws UnsupportedOperationException when the session is not open
     */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open.");
        }
        Log.i(TAG, "requestNewPublishPermissions " + newPermissionsRequest.permissions);
        addCallback(newPermissionsRequest.callback);
        grant(newPermissionsRequest.permissions);
    }

    /**
     * Takes the result of a sign-in activity. The stand-in starts none, so there is nothing to finish.
     *
     * @return true when the result belonged to this session
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    private void grant(final List<String> requested) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String permission : requested) {
                    if (!permissions.contains(permission)) {
                        permissions.add(permission);
                    }
                }
                state = SessionState.OPENED;
                for (StatusCallback callback : new ArrayList<>(callbacks)) {
                    callback.call(Session.this, state, null);
                }
            }
        });
    }

    /**
     * Told of every state change of a session.
     */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /**
     * Builds a session for an app id.
     */
    public static final class Builder {
        private String applicationId;

        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(applicationId);
        }
    }

    /**
     * What {@link #openForRead} asks for: the permissions and the callback.
     */
    public static final class OpenRequest {
        private List<String> permissions = Collections.emptyList();
        private StatusCallback callback;

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        /** The stand-in signs in the same way for every behaviour. */
        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    /**
     * What {@link #requestNewPublishPermissions} asks for: the permissions and the callback.
     */
    public static final class NewPermissionsRequest {
        private final List<String> permissions;
        private StatusCallback callback;

        public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
            this.permissions = permissions;
        }

        /** No sign-in activity is started, so the request code is not used. */
        public NewPermissionsRequest setRequestCode(int requestCode) {
            return this;
        }

        /** The stand-in signs in the same way for every behaviour. */
        public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
