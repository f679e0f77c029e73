/*
 * Connects video calls to the QuickBlox WebRTC client. A login-success notification initializes
 * the client, sets the chat signaling manager and a 60-second answer interval, then posts a UI
 * notification. One current session is tracked by id in the client's session map. Outgoing calls
 * go to a single opponent, and an incoming session is accepted only when no call is current. Call
 * state reaches a GameQBListener as start, accept, show-covers and hide-covers events. Video
 * tracks go to the renderers last built by setCurrentVideoView, and onDestroy closes the client
 * and drops the login observer.
 */
package com.ixnevex.pokerquickie.quickblox;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCConfig;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientCallback;
import com.quickblox.videochat.webrtc.view.QBGLVideoView;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.MainActivity;
import com.ixnevex.pokerquickie.NotificationCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

public class QuickBloxCallingHelper implements Constants, QBRTCClientCallback {
    private String TAG = QuickBloxCallingHelper.class.getName();
    /**
     * Makes onAcceptCall fire once per call; endVideoCall and onSessionClosed reset it to false.
     */
    private boolean isMessageProcessed;
    /**
     * Key into QBRTCClient's session map; null means no call is current, which is the only state
     * in which onReceiveNewSession takes an incoming session.
     */
    private String currentSession;
    private QBGLVideoView opponentView;
    private QBGLVideoView myView;

    /**
     * Static, so they are shared by every instance; each local or remote track received is
     * attached to whichever renderer pair was created last.
     */
    private static VideoRenderer.Callbacks REMOTE_RENDERER;
    private static VideoRenderer.Callbacks LOCAL_RENDERER;

    private GameQBListener gameQBListener;
    private MainActivity mainActivity;

    /**
     * The client is initialized before getInstance is used on it; qbUserLoggedIn set here is what
     * QuickBloxLoginHelper checks to avoid a second chat login.
     */
    private Observer qbLoginSuccess = new Observer() {
        @Override
        public void update(Observable obs, Object data) {
            initRTCChatService();
            QBRTCClient.getInstance().setSignalingManager(QBChatService.getInstance().getVideoChatWebRTCSignalingManager());
            QBRTCConfig.setAnswerTimeInterval(60L);
            AppState.getInstance().qbUserLoggedIn = true;
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.qb.login.success", null);
        }
    };

    /**
     * Registering at construction lets a later login success reach this instance.
     */
    public QuickBloxCallingHelper(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        addObservers();
    }

    private void logger(String text) {
        Log.d(TAG, text);
    }

    // Init rtc client
    private void initRTCChatService() {
        QBRTCClient.init(mainActivity);
    }

    /**
     * Does nothing until the client is initialized, so calling it before login success registers
     * no callback.
     */
    public void addQBRTCClientCallback() {
        if (QBRTCClient.isInitiated()) {
            QBRTCClient.getInstance().addCallback(this);
        }
    }

    public void removeQBRTCClientCallback() {
        if (QBRTCClient.isInitiated()) {
            QBRTCClient.getInstance().removeCallback(this);
        }
    }

    // Set video listener
    public void setGameQBListener(GameQBListener gameQBListener) {
        this.gameQBListener = gameQBListener;
    }

    // Create the remote (full screen) and local (inset) renderers
    public void setCurrentVideoView(GLSurfaceView glSurfaceView) {
        VideoRendererGui.ScalingType scalingType = VideoRendererGui.ScalingType.SCALE_ASPECT_FILL;
        // Both rects are in percent of the surface: remote covers all of it (0,0,100,100), local
        // is an inset at x 5, y 65, sized 30 by 30, near the lower left.
        REMOTE_RENDERER = VideoRendererGui.create(0, 0, 100, 100, scalingType, true);
        LOCAL_RENDERER = VideoRendererGui.create(5, 65, 30, 30, scalingType, true);
    }

    public void setVideoViews(QBGLVideoView opponentView, QBGLVideoView myView) {
        this.opponentView = opponentView;
        this.myView = myView;
    }

    // Get current session
    public QBRTCSession getCurrentSession() {
        // Returns null when no id is current or the id is absent from the map.
        return QBRTCClient.getInstance().getSessions().get(currentSession);
    }

    public void setCurrentSession(QBRTCSession session) {
        // Putting the session in the map first lets getCurrentSession later find it by the stored
        // id.
        if (!QBRTCClient.getInstance().getSessions().containsKey(session.getSessionID())) {
            addSession(session);
        }
        currentSession = session.getSessionID();
    }

    public void setCurrentSessionId(String sessionId) {
        this.currentSession = sessionId;
    }

    public void addSession(QBRTCSession session) {
        QBRTCClient.getInstance().getSessions().put(session.getSessionID(), session);
    }

    // Start call
    public void startCall(int id) {
        List<Integer> opponentList = new ArrayList<>();
        opponentList.add(id);
        QBRTCSession newSession = QBRTCClient.getInstance().createNewSessionWithOpponents(opponentList, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        logger("videovideo startCall");
        // Replaces any current id without hanging up the previous session.
        setCurrentSession(newSession);
        if (gameQBListener != null) {
            gameQBListener.onStartCall();
        }
    }

    // Accept call event
    private void acceptCall(String sessionId) {
        // The id is updated every time, but the listener is notified only once; with no listener
        // the flag stays false so a later accept can still notify.
        setCurrentSessionId(sessionId);
        if (!isMessageProcessed) {
            if (gameQBListener != null) {
                gameQBListener.onAcceptCall();
                isMessageProcessed = true;
            }
        }
    }

    /**
     * Clears every session in the client's map and resets the flag, so the next incoming session
     * is taken by onReceiveNewSession.
     */
    public void endVideoCall() {
        if (currentSession != null) {
            getCurrentSession().hangUp(null);
        }
        currentSession = null;
        if (QBRTCClient.isInitiated()) {
            QBRTCClient.getInstance().getSessions().clear();
        }
        isMessageProcessed = false;
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        logger("videovideo onReceiveNewSession");
        // While a call is current, any other incoming session is ignored, not rejected.
        if (currentSession == null) {
            logger("videovideo Start new session");
            QBRTCClient.getInstance().getSessions().put(session.getSessionID(), session);
            setCurrentSession(session);
            acceptCall(session.getSessionDescription().getSessionId());
        }
    }

    /**
     * After a missed answer the covers are shown, and a fresh call is placed to the user who did
     * not answer.
     */
    @Override
    public void onUserNotAnswer(QBRTCSession session, Integer userId) {
        if (gameQBListener != null) {
            logger("videovideo onUserNotAnswer");
            gameQBListener.onShowCovers();
        }
        // The redial runs even when no listener is attached; startCall makes the new session
        // current.
        startCall(userId);
    }

    /**
     * A rejection is handled the same way as a missed answer: show covers and call the user
     * again.
     */
    @Override
    public void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> map) {
        if (gameQBListener != null) {
            logger("videovideo onCallRejectByUser");
            gameQBListener.onShowCovers();
        }
        // Same redial as onUserNotAnswer, so a user who keeps rejecting is called again each time.
        startCall(userId);
    }

    @Override
    public void onReceiveHangUpFromUser(QBRTCSession session, Integer userId) {
        if (gameQBListener != null) {
            logger("videovideo onReceiveHangUpFromUser");
            gameQBListener.onShowCovers();
        }
    }

    @Override
    public void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack) {
        // Own camera goes to the small inset renderer.
        videoTrack.addRenderer(new VideoRenderer(LOCAL_RENDERER));
        logger("videovideo onLocalVideoTrackReceive");
    }

    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId) {
        // Every remote track, whatever the user, draws into the one full-view renderer.
        videoTrack.addRenderer(new VideoRenderer(REMOTE_RENDERER));
        logger("videovideo onRemoteVideoTrackReceive");
    }

    @Override
    public void onConnectionClosedForUser(QBRTCSession session, Integer userId) {
        if (gameQBListener != null) {
            logger("videovideo onConnectionClosedForUser");
            gameQBListener.onShowCovers();
        }
    }

    @Override
    public void onStartConnectToUser(QBRTCSession session, Integer userId) {
        logger("videovideo onStartConnectToUser");
    }

    @Override
    public void onConnectedToUser(QBRTCSession session, Integer userId) {
        // Connecting is the only event that hides the covers; every disconnect, failure or close
        // shows them again.
        logger("videovideo onConnectedToUser");
        if (gameQBListener != null) {
            gameQBListener.onHideCovers();
        }
    }

    @Override
    public void onDisconnectedFromUser(QBRTCSession session, Integer userId) {
        logger("videovideo onDisconnectedFromUser");
        if (gameQBListener != null) {
            gameQBListener.onShowCovers();
        }
    }

    @Override
    public void onDisconnectedTimeoutFromUser(QBRTCSession session, Integer userId) {
        logger("videovideo onDisconnectedTimeoutFromUser");
        if (gameQBListener != null) {
            gameQBListener.onShowCovers();
        }
    }

    @Override
    public void onConnectionFailedWithUser(QBRTCSession session, Integer userId) {
        logger("videovideo onConnectionFailedWithUser");
        if (gameQBListener != null) {
            gameQBListener.onShowCovers();
        }
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        // Only the current session's close counts. Clearing the id and the flag lets
        // onReceiveNewSession take and accept the next incoming call.
        if (!session.getSessionID().equals(currentSession)) {
            return;
        }
        currentSession = null;
        isMessageProcessed = false;
        logger("videovideo onSessionClosed");

        if (gameQBListener != null) {
            gameQBListener.onShowCovers();
        }
    }

    /**
     * Intentionally empty; cleanup happens in onSessionClosed.
     */
    @Override
    public void onSessionStartClose(QBRTCSession qbrtcSession) {

    }

    private void addObservers() {
        NotificationCenter.defaultCenter().addObserver("poker.qb.login.success", qbLoginSuccess);
    }

    private void removeObservers() {
        NotificationCenter.defaultCenter().removeObserver("poker.qb.login.success", qbLoginSuccess);
    }

    /**
     * After this, login-success notifications no longer reach this instance and the shared client
     * is closed.
     */
    public void onDestroy() {
        if (QBRTCClient.isInitiated()) {
            QBRTCClient.getInstance().close();
        }
        removeObservers();
    }

    // Call events forwarded to the game screen
    public interface GameQBListener {
        /**
         * Called after an outgoing session has been made current.
         */
        void onStartCall();

        void onAcceptCall();

        void onShowCovers();

        void onHideCovers();
    }
}
