// Stand-in for the Facebook Android SDK 3.x Request: Graph API requests answered from the local profile
// (StandInProfile) as far as the session's permissions allow; the callback runs later on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API request: /me and /me/friends are answered.
 */
public class Request {

    private static final String TAG = "Request";

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    /**
     * @param session    the session to ask with; it must be open
     * @param graphPath  the Graph path, e.g. "/me/friends"
     * @param parameters the request parameters, e.g. "fields"
     * @param httpMethod the method; the stand-in only reads
     * @param callback   told of the response
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.callback = callback;
    }

    /**
     * A request for the signed-in person.
     */
    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted((GraphUser) response.getGraphObject(), response);
                }
            }
        });
    }

    /**
     * Runs the request; the callback is told on the main looper.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * Runs each request; their callbacks are told on the main looper.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    private Response execute() {
        if (session == null || !session.isOpened()) {
            Log.w(TAG, graphPath + ": the session is not open");
            return new Response(null);
        }
        List<String> granted = session.getPermissions();
        try {
            if ("/me".equals(graphPath)) {
                JSONObject me = StandInProfile.me();
                if (!granted.contains("email")) {
                    me.remove("email");
                }
                return new Response(new JsonGraphUser(me));
            }
            if ("/me/friends".equals(graphPath)) {
                JSONArray data = new JSONArray();
                if (granted.contains("user_friends")) {
                    JSONArray friends = StandInProfile.friends();
                    for (int i = 0; i < friends.length(); i++) {
                        data.put(selectFields(friends.getJSONObject(i)));
                    }
                }
                return new Response(new JsonGraphUser(new JSONObject().put("data", data)));
            }
        } catch (JSONException e) {
            Log.e(TAG, graphPath, e);
        }
        Log.w(TAG, graphPath + ": no such Graph path in the stand-in");
        return new Response(null);
    }

    /**
     * Keeps the fields named in the "fields" parameter (id and name when none are named).
     */
    private JSONObject selectFields(JSONObject json) throws JSONException {
        String fields = parameters.getString("fields", "id,name");
        List<String> wanted = Arrays.asList(fields.split(","));
        JSONObject selected = new JSONObject();
        for (String field : wanted) {
            if (json.has(field.trim())) {
                selected.put(field.trim(), json.get(field.trim()));
            }
        }
        return selected;
    }

    /**
     * Told of the response to a request.
     */
    public interface Callback {
        void onCompleted(Response response);
    }

    /**
     * Told of the user answered by {@link #newMeRequest}, null when the request failed.
     */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
