/*
 * Wraps the app's calls to its poker backend. Each public method puts its inputs, plus the stored
 * token and id where the call needs them, into a form map. It tags the map with an action name and
 * posts it to SERVER_URL through one Volley queue. The "status" field of the JSON reply decides
 * which callback of the single PokerServerDelegate receives the result. Network errors are retried
 * one second later through a Handler, drawing on one retryCounter that every wrapper shares and
 * that only checkOnline resets. Picture uploads and messages skip Volley and post multipart bodies
 * from an AsyncTask, and an ImageLoader with a small memory cache is exposed for views.
 */
package com.ixnevex.pokerquickie.server;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.gcm.GCMHelper;
import com.ixnevex.pokerquickie.models.ContactModel;
import com.ixnevex.pokerquickie.social.FacebookFriend;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.TextUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Constants so that SERVER_URL, used by both request builders and both multipart
 * uploads, can be named without a qualifier. One instance owns one request queue, one image loader
 * and one handler, so its delegate and its retry budget apply to every call made through that
 * instance.
 */
public class PokerServerConnection implements Constants {

    private final String TAG = getClass().getName();

    /**
     * Receives every result and every failure. Nothing checks it for null, so a null delegate only
     * shows up when the first callback runs, not when the object is built.
     */
    private PokerServerDelegate delegate;
    /**
     * Volley queue built in the constructor from the application context; every form request and
     * every image download made through this object goes through it.
     */
    private RequestQueue requestQueue;
    /**
     * Shares requestQueue for image downloads and looks up decoded bitmaps in the LruCache set up
     * in the constructor before fetching.
     */
    private ImageLoader imageLoader;
    /**
     * Created by the no-argument Handler constructor, so it posts to the Looper of the thread that
     * built this object; every delayed retry, including those started from the upload threads,
     * runs there.
     */
    private Handler handler;

    /**
     * Retry budget shared by all wrappers. Each error that schedules a retry adds one, and retries
     * stop once the count reaches 10000. Only a reply to checkOnline puts it back to 0. Example:
     * if a logout has already used 9990 retries, a later getStat can retry only 10 more times
     * before it reports failure.
     */
    private int retryCounter;

    /**
     * Must run on a thread that has a Looper, because Handler() binds to the current thread's
     * Looper and throws otherwise. The queue is built from PokerApp.context() instead of a context
     * passed in by the caller.
     */
    public PokerServerConnection(PokerServerDelegate _delegate) {
        delegate = _delegate;
        // Volley.newRequestQueue starts the queue's worker threads straight away, so each instance
        // of this class runs its own set of threads, and building several instances builds several
        // queues.
        requestQueue = Volley.newRequestQueue(PokerApp.context());

        // The ImageCache lets ImageLoader check memory before going to the network. getBitmap is
        // asked first, and putBitmap stores each decoded result under the key ImageLoader passes
        // in.
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so LruCache counts entries rather than bytes. At most 10
            // bitmaps stay in memory, and putting an 11th evicts the least recently used one.
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }
        });
        // Spacing retries through this handler, instead of calling the method again at once, makes
        // each retry start one second after its error.
        handler = new Handler();
    }

    //request wrappers

    public void loginWithUUID() {
        // Starts a device login. The current device id, the stored gcmRegId and an empty
        // game_center go out under the login action, and the reply goes to loginResponse or
        // failedToLogin. Every retry calls this method again, so each attempt reads the device id
        // and gcmRegId afresh.
        final String uuid = UIUtils.getDeviceUuid();
        final AppState state = AppState.getInstance();
        // Read from the AppState singleton at call time. A gcmRegId that arrives between a failed
        // attempt and its retry is therefore included in the retry.
        final String gcmRegId = state.gcmRegId;

        logger("login with UUID: " + uuid + ", gameCenter:  and gcmRegId: " + gcmRegId);

        final String action = "login";
        // Double-brace initialisation builds an anonymous HashMap subclass filled in its instance
        // initializer. The 3 is only an initial capacity; prepareRequest later puts the action key
        // as a fourth entry and the map grows to hold it.
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("device", uuid);
            put("game_center", "");
            put("reg_id", gcmRegId);
        }};

        // If prepareRequest actually queues the request, Volley later calls one of these two
        // listeners on the main thread. If AppState has no state, nothing is sent and neither
        // listener runs.
        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // The status is compared as text, so both a JSON number 200 and the string
                    // "200" match. A reply without a status gives an empty string here and falls
                    // to the failure branch, where optInt then hands the delegate 0.
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("login success with UUID: " + uuid + " and gcmRegId: " + gcmRegId);
                        delegate.loginResponse(responseData);
                    } else {
                        logger("login failed with UUID: " + uuid + ", gameCenter:  and gcmRegId: " + gcmRegId);
                        delegate.failedToLogin(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    // A body that does not parse as a JSON object stops here after its stack trace
                    // is printed; neither loginResponse nor failedToLogin is called for this
                    // attempt.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("login failed with UUID: " + uuid + ", gameCenter:  and gcmRegId: " + gcmRegId);
                logger(error.toString());
                // Transport errors, HTTP error statuses included, are not reported while the
                // shared counter is below 10000; the same login is posted again one second later
                // instead. Example: with the counter at 9999 this error still schedules a retry
                // and leaves it at 10000, so the next error is reported.
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginWithUUID();
                        }
                    }, 1000L);
                } else {
                    // networkResponse is null when no HTTP response arrived, as with a timeout or
                    // no connection, and then the delegate gets 0. failedToLogin therefore
                    // receives server statuses, HTTP codes and 0 through the same int.
                    if (error.networkResponse != null) {
                        delegate.failedToLogin(error.networkResponse.statusCode);
                    } else {
                        delegate.failedToLogin(0);
                    }
                }
            }
        });
    }

    /**
     * Email login under the same login action as loginWithUUID. It adds the email and password to
     * the device id, gcmRegId and empty game_center. The reply reaches the same loginResponse and
     * failedToLogin callbacks, so a delegate cannot tell the two logins apart by callback alone.
     */
    public void login(final String email, final String password) {
        final String uuid = UIUtils.getDeviceUuid();
        final AppState state = AppState.getInstance();
        final String gcmRegId = state.gcmRegId;

        logger("login guest with uuid: " + uuid + ", email: " + email +
                ", gameCenter: " +
                " and gcmRegId: " + gcmRegId);

        final String action = "login";
        // Five keys here and six after prepareRequest adds action; the constructor argument only
        // sizes the initial table.
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("device", uuid);
            put("email", email);
            put("password", password);
            put("reg_id", gcmRegId);
            put("game_center", "");
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // Only a status of 200 counts as success. Every other code, including the 100
                    // that some game calls treat separately, goes to failedToLogin as a number.
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("login success with uuid: " + uuid + ", email: " + email +
                                ", gameCenter: " + " and gcmRegId: " + gcmRegId);
                        delegate.loginResponse(responseData);
                    } else {
                        logger("login failed with uuid: " + uuid + ", email: " + email +
                                ", gameCenter:  and gcmRegId: " + gcmRegId);
                        delegate.failedToLogin(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("login guest failed with uuid: " + uuid + ", email: " + email +
                        ", gameCenter: " + " and gcmRegId: " + gcmRegId);
                logger(error.toString());
                // Shares its retry budget with every other call on this instance, so retries spent
                // elsewhere shorten how long this login keeps retrying.
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable captures the final parameters, so every retry resends
                            // exactly the email and password of the first call.
                            login(email, password);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToLogin(error.networkResponse.statusCode);
                } else {
                    delegate.failedToLogin(0);
                }
            }
            }
        });
    }

    /**
     * Logs in with Fb data under fb_login: Fb id, email, user name, fbImage, device id, gcmRegId,
     * an empty game_center and a flattened friend list. Results go to loginWithFbResponse or
     * failedToLoginWithFb, not to the plain login callbacks.
     */
    public void loginWithFb(final String fbId, final String email, final String username, final String fbImage, final ArrayList<FacebookFriend> friendsArray) {
        final String uuid = UIUtils.getDeviceUuid();
        final AppState state = AppState.getInstance();
        final String gcmRegId = state.gcmRegId;
        // The friend list becomes one string before the map is built, because the form map holds
        // only strings. The same string is used in the log lines and as the friends value.
        final String friends = TextUtils.getStringFromFriendsArray(friendsArray);

        logger("login with Fb with fbId: " + fbId + ", email: " + email + ", username: " + username + ", fbImage: " + fbImage + ", device uuid: " + uuid + ", gameCenter: , gcmRegId: " + gcmRegId + " and friends: " + friends);

        final String action = "fb_login";
        // Eight keys plus the action make nine entries against a starting capacity of 8; the
        // HashMap resizes on its own.
        final HashMap<String, String> data = new HashMap<String, String>(8) {{
            put("fb_id", fbId);
            put("email", email);
            put("user_name", username);
            put("fb_img", fbImage);
            put("device", uuid);
            put("game_center", "");
            put("reg_id", gcmRegId);
            put("friends", friends);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("login guest with Fb success with fbId: " + fbId + ", email: " +
                                email + ", username: " + username + ", fbImage: " + fbImage + ", " +
                                "device uuid: " + uuid + ", gameCenter: , gcmRegId: " + gcmRegId +
                                " and friends: " + friends);
                        delegate.loginWithFbResponse(responseData);
                    } else {
                        logger("login with Fb failed with fbId: " + fbId + ", email: " +
                                email + ", username: " + username + ", fbImage: " + fbImage + ", " +
                                "device uuid: " + uuid + ", gameCenter: , gcmRegId: " + gcmRegId +
                                " and friends: " + friends);
                        delegate.failedToLoginWithFb(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("login with Fb failed with fbId: " + fbId + ", email: " +
                        email + ", username: " + username + ", fbImage: " + fbImage + ", " +
                        "device uuid: " + uuid + ", gameCenter: , gcmRegId: " + gcmRegId +
                        " and friends: " + friends);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry passes back the original list object, so the friend string
                            // is built again from that list's contents when the retry runs.
                            // Entries added to the list in the meantime are sent.
                            loginWithFb(fbId, email, username, fbImage, friendsArray);
                        }
                    }, 1000L);
                } else {
                // Once the shared counter has reached 10000, errors skip the retry and go straight
                // to failedToLoginWithFb with the HTTP code or 0.
                if (error.networkResponse != null) {
                    delegate.failedToLoginWithFb(error.networkResponse.statusCode);
                } else {
                    delegate.failedToLoginWithFb(0);
                }
            }
            }
        });
    }

    /**
     * Registers with only a nick, sent as user_name, and the device id under the register action.
     * Unlike register, it sends no gcmRegId, email, password or game_center. Both methods report
     * through registerResponse and failedToRegister.
     */
    public void registerWithNick(final String nick) {
        final String uuid = UIUtils.getDeviceUuid();

        logger("register with nick: " + nick + " and UUID: " + uuid);

        final String action = "register";
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("user_name", nick);
            put("device", uuid);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("register success with UUID: " + uuid + " and nick: " + nick);
                        // The whole reply object is handed over. This class keeps nothing from it,
                        // so anything in it that must be stored has to be read by the delegate.
                        delegate.registerResponse(responseData);
                    } else {
                        logger("register failed with nick: " + nick + " and UUID: " + uuid);
                        delegate.failedToRegister(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("register failed with nick: " + nick + " and UUID: " + uuid);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A retry repeats the same nick but fetches the device id again
                            // through UIUtils.
                            registerWithNick(nick);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToRegister(error.networkResponse.statusCode);
                } else {
                    delegate.failedToRegister(0);
                }
            }
            }
        });
    }

    /**
     * Full registration under register, sending user_name, device id, email, password, gcmRegId
     * and an empty game_center. It shares both action and callbacks with registerWithNick, so when
     * both are in flight registerResponse alone does not say which one answered.
     */
    public void register(final String username, final String email, final String password) {
        final String uuid = UIUtils.getDeviceUuid();
        final AppState state = AppState.getInstance();
        final String gcmRegId = state.gcmRegId;

        logger("register with username: " + username + ", UUID: " + uuid +
                ", email: " + email + ", gameCenter: " +
                " and gcmRegId: " + gcmRegId);

        final String action = "register";
        // Six keys plus action. The map is new on every attempt, so prepareRequest adding action
        // never changes an earlier attempt's map.
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("user_name", username);
            put("device", uuid);
            put("email", email);
            put("password", password);
            put("reg_id", gcmRegId);
            put("game_center", "");
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("register success with username: " + username + ", UUID: " + uuid +
                                ", email: " + email + ", gameCenter: " +
                                " and gcmRegId: " + gcmRegId);
                        delegate.registerResponse(responseData);
                    } else {
                        logger("register failed with username: " + username + ", UUID: " + uuid +
                                ", email: " + email + ", gameCenter: " +
                                " and gcmRegId: " + gcmRegId);
                        delegate.failedToRegister(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("register failed with username: " + username + ", UUID: " + uuid +
                        ", email: " + email + ", gameCenter: " +
                        " and gcmRegId: " + gcmRegId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            register(username, email, password);
                        }
                    }, 1000L);
                } else {
                // Final report after the retry budget is gone: the HTTP status when a response
                // arrived, otherwise 0.
                if (error.networkResponse != null) {
                    delegate.failedToRegister(error.networkResponse.statusCode);
                } else {
                    delegate.failedToRegister(0);
                }
            }
            }
        });
    }

    /**
     * Ends the session on the server under logout, sending the token and id kept in preferences.
     * This method only reports the outcome through logoutResponse or failedToLogout; it does not
     * change the stored token or id.
     */
    public void logout() {
        // getString with a default of "" means a token or id that was never stored is still sent,
        // as an empty form value, instead of being left out.
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");

        logger("logout");

        final String action = "logout";
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("logout success");
                        delegate.logoutResponse(responseData);
                    } else {
                        logger("logout failed");
                        delegate.failedToLogout(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("logout failed");
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A retry reads the token and id again, so if preferences change
                            // before it fires, the retry sends the newer values.
                            logout();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToLogout(error.networkResponse.statusCode);
                } else {
                    delegate.failedToLogout(0);
                }
            }
            }
        });
    }

    /**
     * Queries the server with an Fb id and email under check_fb. No token, id or device value is
     * read or sent. Replies go to checkFbResponse or failedToCheckFb.
     */
    public void checkFacebook(final String facebookId, final String email) {
        logger("check facebook with facebookId: " + facebookId + ", and email: " + email);

        final String action = "check_fb";
        // Nothing checks the two strings before they are sent; they go out exactly as given, next
        // to the action added later.
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("fb_id", facebookId);
            put("email", email);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("check facebook success with facebookId: " + facebookId + ", and email: " + email);
                        delegate.checkFbResponse(responseData);
                    } else {
                        logger("check facebook failed with facebookId: " + facebookId + ", and email: " + email);
                        delegate.failedToCheckFb(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("check facebook failed with facebookId: " + facebookId + ", and email: " + email);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry resends the same id and email captured from the first
                            // call.
                            checkFacebook(facebookId, email);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToCheckFb(error.networkResponse.statusCode);
                } else {
                    delegate.failedToCheckFb(0);
                }
            }
            }
        });
    }

    /**
     * Sends Fb data together with the logged-in session under update_fb: the stored token and id,
     * plus Fb id, email, fbImage and the flattened friend list. It reports through
     * updateFbResponse or failedToUpdateFb.
     */
    public void updateFacebook(String _fbId, String _email, String _fbImage, ArrayList<FacebookFriend> _friendsArray) {
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        // The non-final parameters are copied into final locals because the anonymous listeners
        // and the retry Runnable can only capture final variables; the retry then passes these
        // copies back in.
        final String fbId = _fbId;
        final String email = _email;
        final String fbImage = _fbImage;
        final ArrayList<FacebookFriend> friendsArray = _friendsArray;
        // Flattened once per attempt, before logging, so the log line and the friends form value
        // show the same string.
        final String friends = TextUtils.getStringFromFriendsArray(friendsArray);

        logger("update Fb with fbId: " + fbId + ", email: " + email + ", fbImage: " + fbImage + " and friends: " + friends);

        final String action = "update_fb";
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("token", token);
            put("id", id);
            put("fb_id", fbId);
            put("email", email);
            put("fb_img", fbImage);
            put("friends", friends);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("update Fb success with fbId: " + fbId + ", email: " + email + ", fbImage: " + fbImage + " and friends: " + friends);
                        delegate.updateFbResponse(responseData);
                    } else {
                        logger("update Fb failed with fbId: " + fbId + ", email: " + email + ", fbImage: " + fbImage + " and friends: " + friends);
                        delegate.failedToUpdateFb(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("update Fb failed with fbId: " + fbId + ", email: " + email + ", fbImage: " + fbImage + " and friends: " + friends);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // As in loginWithFb, the list object itself is passed again, so the
                            // retry sends the list as it stands at that moment.
                            updateFacebook(fbId, email, fbImage, friendsArray);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToUpdateFb(error.networkResponse.statusCode);
                } else {
                    delegate.failedToUpdateFb(0);
                }
            }
            }
        });
    }

    /**
     * Sends only an email under forgot_pass. No token, id or device value is read, and the
     * delegate hears back through sendForgotPassResponse or failedToSendForgotPass.
     */
    public void sendForgotPass(final String email) {
        logger("send forgot password with email: " + email);

        final String action = "forgot_pass";
        final HashMap<String, String> data = new HashMap<String, String>(1) {{
            put("email", email);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // Success means status 200 only; the reply object goes to the delegate whole,
                    // without anything being picked out of it here.
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("send forgot password success with email: " + email);
                        delegate.sendForgotPassResponse(responseData);
                    } else {
                        logger("send forgot password failed with email: " + email);
                        delegate.failedToSendForgotPass(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("send forgot password failed with email: " + email);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each retry is a new POST of the same email, made one second after
                            // the error, until the shared counter runs out.
                            sendForgotPass(email);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToSendForgotPass(error.networkResponse.statusCode);
                } else {
                    delegate.failedToSendForgotPass(0);
                }
            }
            }
        });
    }

    /**
     * Same shape as sendForgotPass under check_email: one email key, no session values, and
     * checkEmailResponse or failedToCheckEmail as the outcomes.
     */
    public void checkEmail(final String email) {
        logger("check email with email: " + email);

        final String action = "check_email";
        final HashMap<String, String> data = new HashMap<String, String>(1) {{
            put("email", email);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // Any status other than 200 is passed on as that number. Example: a reply with
                    // status 400 reaches failedToCheckEmail(400).
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("check email success with email: " + email);
                        delegate.checkEmailResponse(responseData);
                    } else {
                        logger("check email failed with email: " + email);
                        delegate.failedToCheckEmail(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("check email failed with email: " + email);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkEmail(email);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToCheckEmail(error.networkResponse.statusCode);
                } else {
                    delegate.failedToCheckEmail(0);
                }
            }
            }
        });
    }

    /**
     * Guest login with the same three values as loginWithUUID (device id, empty game_center,
     * gcmRegId), but under guest_login and with its own callbacks loginGuestResponse and
     * failedToLoginGuest.
     */
    public void loginGuest() {
        final String uuid = UIUtils.getDeviceUuid();
        final AppState state = AppState.getInstance();
        final String gcmRegId = state.gcmRegId;

        logger("login guest with UUID: " + uuid + ", gameCenter:  and gcmRegId: " + gcmRegId);

        final String action = "guest_login";
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("device", uuid);
            put("game_center", "");
            put("reg_id", gcmRegId);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("login guest success with UUID: " + uuid + " and gcmRegId: " + gcmRegId);
                        delegate.loginGuestResponse(responseData);
                    } else {
                        logger("login guest failed with UUID: " + uuid + ", gameCenter:  and gcmRegId: " + gcmRegId);
                        delegate.failedToLoginGuest(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("login guest failed with UUID: " + uuid + ", gameCenter:  and gcmRegId: " + gcmRegId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A retry calls loginGuest again, which reads AppState and the device
                            // id once more.
                            loginGuest();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToLoginGuest(error.networkResponse.statusCode);
                } else {
                    delegate.failedToLoginGuest(0);
                }
            }
            }
        });
    }

    /**
     * Sends the six register keys (user_name, device, email, password, reg_id, empty game_center)
     * under guest_register. Results go to registerGuestResponse or failedToRegisterGuest.
     */
    public void registerGuest(final String username, final String email, final String password) {
        final String uuid = UIUtils.getDeviceUuid();
        final AppState state = AppState.getInstance();
        final String gcmRegId = state.gcmRegId;

        logger("register guest with username: " + username + ", UUID: " + uuid +
                ", email: " + email + ", gameCenter:  and gcmRegId: " + gcmRegId);

        final String action = "guest_register";
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("user_name", username);
            put("device", uuid);
            put("email", email);
            put("password", password);
            put("reg_id", gcmRegId);
            put("game_center", "");
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("register guest success with username: " + username + ", UUID: " + uuid +
                                ", email: " + email + ", gameCenter:  and gcmRegId: " + gcmRegId);
                        delegate.registerGuestResponse(responseData);
                    } else {
                        logger("register guest failed with username: " + username + ", UUID: " + uuid +
                                ", email: " + email + ", gameCenter:  and gcmRegId: " + gcmRegId);
                        delegate.failedToRegisterGuest(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("register guest failed with username: " + username + ", UUID: " + uuid +
                        ", email: " + email + ", gameCenter:  and gcmRegId: " + gcmRegId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry repeats the captured user name, email and password.
                            registerGuest(username, email, password);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToRegisterGuest(error.networkResponse.statusCode);
                } else {
                    delegate.failedToRegisterGuest(0);
                }
            }
            }
        });
    }

    /**
     * First of the calls routed through prepareRequestForGame. It sends the stored token and id
     * with room_id and old_opp under new_game and sorts the reply three ways: 200 goes to
     * newGameResponse, 100 goes to newGameFailedResponse with the full reply, and anything else
     * goes to newGameFailed with the number.
     */
    public void newGame(final String roomId, final String oldOpp) {
        logger("new game with roomId: " + roomId + " and oldOpp: " + oldOpp);

        final String action = "new_game";
        // Session values are read here, after logging. Each retry re-enters newGame and reads them
        // again.
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(4) {{
            put("token", token);
            put("id", id);
            put("room_id", roomId);
            put("old_opp", oldOpp);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("new game success with roomId: " + roomId + " and oldOpp: " + oldOpp);
                        delegate.newGameResponse(responseData);
                    } else if (responseData.optString("status").equals(String.valueOf(100))) {
                        // Reached only when the status is not 200. This branch passes the JSON
                        // object instead of an int, so the delegate can read the rest of a
                        // status-100 reply. Example: a status of "100" lands here, while "101"
                        // falls through to newGameFailed(101).
                        logger("new game failed with roomId: " + roomId + " and oldOpp: " + oldOpp);
                        delegate.newGameFailedResponse(responseData);
                    } else {
                        logger("new game failed with roomId: " + roomId + " and oldOpp: " + oldOpp);
                        delegate.newGameFailed(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("new game failed with roomId: " + roomId + " and oldOpp: " + oldOpp);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            newGame(roomId, oldOpp);
                        }
                    }, 1000L);
                } else {
                // After the budget is gone, transport failures also use newGameFailed and never
                // newGameFailedResponse, so the JSON variant always means the server answered with
                // status 100.
                if (error.networkResponse != null) {
                    delegate.newGameFailed(error.networkResponse.statusCode);
                } else {
                    delegate.newGameFailed(0);
                }
            }
            }
        });
    }

    /**
     * Asks for the next game with opp_id and me under next_game. It uses the same three-way split
     * as newGame: nextGameResponse, nextGameFailedResponse for 100, and nextGameFailed for other
     * codes and transport errors.
     */
    public void nextGame(final String oppId, final String meStr) {
        logger("next game with oppId: " + oppId + " and meStr: " + meStr);

        final String action = "next_game";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        // Four keys plus action; oppId and meStr are sent untouched as the strings given.
        final HashMap<String, String> data = new HashMap<String, String>(4) {{
            put("token", token);
            put("id", id);
            put("opp_id", oppId);
            put("me", meStr);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("next game success with oppId: " + oppId + " and meStr: " + meStr);
                        delegate.nextGameResponse(responseData);
                    } else if (responseData.optString("status").equals(String.valueOf(100))) {
                        logger("next game failed with oppId: " + oppId + " and meStr: " + meStr);
                        delegate.nextGameFailedResponse(responseData);
                    } else {
                        logger("next game failed with oppId: " + oppId + " and meStr: " + meStr);
                        delegate.nextGameFailed(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("next game failed with oppId: " + oppId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry posts again with the same opponent and meStr captured from
                            // the first call.
                            nextGame(oppId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.nextGameFailed(error.networkResponse.statusCode);
                } else {
                    delegate.nextGameFailed(0);
                }
            }
            }
        });
    }

    /**
     * Posts game_id, opp_id and room_id with the session under start_game. Only 200 is success; a
     * status of 100 gets no special branch here and reaches failedToStartGame as 100.
     */
    public void startGame(final String gameId, final String roomId, final String oppId) {
        logger("start game with gameId: " + gameId + ", roomId: " + roomId + " and oppId: " + oppId);

        final String action = "start_game";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("opp_id", oppId);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("start game success with gameId: " + gameId + ", roomId: " + roomId + " and oppId: " + oppId);
                        delegate.startGameResponse(responseData);
                    } else {
                        logger("start game failed with gameId: " + gameId + ", roomId: " + roomId + " and oppId: " + oppId);
                        delegate.failedToStartGame(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("start game failed with gameId: " + gameId + ", roomId: " + roomId + " and oppId: " + oppId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries keep the same game, room and opponent ids.
                            startGame(gameId, roomId, oppId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToStartGame(error.networkResponse.statusCode);
                } else {
                    delegate.failedToStartGame(0);
                }
            }
            }
        });
    }

    /**
     * Posts start_online with the five keys that most game calls share: token, id, game_id, me and
     * room_id. The outcome goes to startOnlineResponse or failedToStartOnline.
     */
    public void startOnline(final String gameId, final String roomId, final String meStr) {
        logger("start online with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);

        final String action = "start_online";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("start online success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.startOnlineResponse(responseData);
                    } else {
                        logger("start online failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        // A status that is not numeric makes optInt return 0.
                        // failedToStartOnline(0) can therefore mean that case as well as a
                        // transport failure without an HTTP response.
                        delegate.failedToStartOnline(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("start online failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOnline(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToStartOnline(error.networkResponse.statusCode);
                } else {
                    delegate.failedToStartOnline(0);
                }
            }
            }
        });
    }

    /**
     * Posts the check action for a game with the usual five game keys. Results go to checkResponse
     * or failedToCheck.
     */
    public void check(final String gameId, final String roomId, final String meStr) {
        logger("check with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);

        final String action = "check";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // Volley delivers this listener on the main thread, so code reached from
                    // checkResponse runs on the UI thread.
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("check success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.checkResponse(responseData);
                    } else {
                        logger("check failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.failedToCheck(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("check failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same check is posted again with the same gameId, roomId and
                            // meStr one second after the error.
                            check(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToCheck(error.networkResponse.statusCode);
                } else {
                    delegate.failedToCheck(0);
                }
            }
            }
        });
    }

    /**
     * Posts fold for the given game with the five shared game keys. It reports through
     * foldResponse or failedToFold.
     */
    public void fold(final String gameId, final String roomId, final String meStr) {
        logger("fold with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);

        final String action = "fold";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("fold success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.foldResponse(responseData);
                    } else {
                        logger("fold failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.failedToFold(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("fold failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Once the counter is used up, failedToFold receives the HTTP status
                            // or 0, and no further attempt is made for this fold.
                            fold(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToFold(error.networkResponse.statusCode);
                } else {
                    delegate.failedToFold(0);
                }
            }
            }
        });
    }

    /**
     * Places a bet under the action bets, plural, with the five game keys plus the amount. The int
     * is sent in decimal, e.g. a bet of 250 goes out as bet=250. Results go to betResponse or
     * failedToBet.
     */
    public void bet(final String gameId, final String roomId, final String meStr, final int bet) {
        logger("bet with gameId: " + gameId + " roomId: " + roomId + ", meStr: " + meStr + " and bet: " + bet);

        final String action = "bets";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        // Six keys plus action make seven entries, above the initial capacity of 6; the map simply
        // resizes.
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("bet", String.valueOf(bet));
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("bet success with gameId: " + gameId + " roomId: " + roomId + ", meStr: " + meStr + " and bet: " + bet);
                        delegate.betResponse(responseData);
                    } else {
                        logger("bet failed with gameId: " + gameId + " roomId: " + roomId + ", meStr: " + meStr + " and bet: " + bet);
                        delegate.failedToBet(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("bet failed with gameId: " + gameId + " roomId: " + roomId + ", meStr: " + meStr + " and bet: " + bet);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry reuses the captured amount, so a failed bet is sent again
                            // with the same value.
                            bet(gameId, roomId, meStr, bet);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToBet(error.networkResponse.statusCode);
                } else {
                    delegate.failedToBet(0);
                }
            }
            }
        });
    }

    /**
     * Posts check_bets with the five game keys plus the opponent, card index, raise, check and
     * state values, each int turned into decimal text. The outcome goes to checkBetsResponse or
     * failedToCheckBets.
     */
    public void checkBets(final String gameId, final String roomId, final String meStr, final int opponentId, final int currentCardIndex, final int raise, final int check , final int state) {
        logger("check bets with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + ", opponentId: " + opponentId + ", currentCardIndex: " + currentCardIndex + ", raise: " + raise + ", check: " + check + ", and state: " + state);

        final String action = "check_bets";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        // Some ints are renamed on the way out: opponentId goes to opp_id and currentCardIndex to
        // my_cards. Example: opponentId 7, currentCardIndex 3, raise 50, check 0 and state 2 are
        // sent as opp_id=7, my_cards=3, raise=50, check=0 and state=2. With action that makes 11
        // entries against a capacity of 9.
        final HashMap<String, String> data = new HashMap<String, String>(9) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("opp_id", String.valueOf(opponentId));
            put("room_id", roomId);
            put("my_cards", String.valueOf(currentCardIndex));
            put("raise", String.valueOf(raise));
            put("check", String.valueOf(check));
            put("state", String.valueOf(state));
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("check bets success with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + ", opponentId: " + opponentId + ", currentCardIndex: " + currentCardIndex + ", raise: " + raise + ", check: " + check + ", and state: " + state);
                        delegate.checkBetsResponse(responseData);
                    } else {
                        logger("check bets failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + ", opponentId: " + opponentId + ", currentCardIndex: " + currentCardIndex + ", raise: " + raise + ", check: " + check + ", and state: " + state);
                        delegate.failedToCheckBets(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("check bets failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + ", opponentId: " + opponentId + ", currentCardIndex: " + currentCardIndex + ", raise: " + raise + ", check: " + check + ", and state: " + state);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // All eight captured arguments are passed back unchanged on retry.
                            checkBets(gameId, roomId, meStr, opponentId, currentCardIndex, raise, check, state);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToCheckBets(error.networkResponse.statusCode);
                } else {
                    delegate.failedToCheckBets(0);
                }
            }
            }
        });
    }

    /**
     * Posts first_check with the game keys and the opponent id. Results go to firstCheckResponse
     * or failedToFirstCheck.
     */
    public void firstCheck(final String gameId, final String roomId, final String meStr, final int opponentId) {
        logger("first check with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                " and opponentId: " + opponentId);

        final String action = "first_check";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            // opponentId is an int here and is turned into text, while startRoomGame takes it as a
            // String. Both reach the server under opp_id, so 42 here and "42" there send the same
            // value.
            put("opp_id", String.valueOf(opponentId));
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("first check success with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                                " and opponentId: " + opponentId);
                        delegate.firstCheckResponse(responseData);
                    } else {
                        logger("first check failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                                " and opponentId: " + opponentId);
                        delegate.failedToFirstCheck(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("first check failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                        " and opponentId: " + opponentId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstCheck(gameId, roomId, meStr, opponentId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToFirstCheck(error.networkResponse.statusCode);
                } else {
                    delegate.failedToFirstCheck(0);
                }
            }
            }
        });
    }

    /**
     * Same six-key body as firstCheck (token, id, game_id, me, opp_id, room_id), but under
     * get_turn. The delegate gets getTurnResponse or failedToGetTurn.
     */
    public void getTurn(final String gameId, final String roomId, final String meStr, final int opponentId) {
        logger("get turn with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                " and opponentId: " + opponentId);

        final String action = "get_turn";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("opp_id", String.valueOf(opponentId));
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get turn success with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                                " and opponentId: " + opponentId);
                        delegate.getTurnResponse(responseData);
                    } else {
                        logger("get turn failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                                " and opponentId: " + opponentId);
                        delegate.failedToGetTurn(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get turn failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr +
                        " and opponentId: " + opponentId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each error schedules exactly one new getTurn one second later, with
                            // the same four arguments.
                            getTurn(gameId, roomId, meStr, opponentId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetTurn(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetTurn(0);
                }
            }
            }
        });
    }

    /**
     * Posts set_timer with the five shared game keys. Outcomes go to setTimerResponse or
     * failedToSetTimer.
     */
    public void setTimer(final String gameId, final String roomId, final String meStr) {
        logger("set timer with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);

        final String action = "set_timer";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("set timer success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.setTimerResponse(responseData);
                    } else {
                        logger("set timer failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.failedToSetTimer(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("set timer failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry reposts set_timer for the same game, room and meStr.
                            setTimer(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToSetTimer(error.networkResponse.statusCode);
                } else {
                    delegate.failedToSetTimer(0);
                }
            }
            }
        });
    }

    /**
     * Posts get_timer with the five shared game keys. Replies go to getTimerResponse or
     * failedToGetTimer.
     */
    public void getTimer(final String gameId, final String roomId, final String meStr) {
        logger("get timer with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);

        final String action = "get_timer";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // The raw reply is logged before the status test, the only wrapper here that
                    // logs the body, so both outcomes leave the full reply text in the log.
                    logger("getTimer() response: " + response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get timer success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.getTimerResponse(responseData);
                    } else {
                        logger("get timer failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.failedToGetTimer(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get timer failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTimer(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetTimer(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetTimer(0);
                }
            }
            }
        });
    }

    /**
     * Requests a balance under get_balance with the session and opp_id only, with no game or room
     * ids, yet it goes through prepareRequestForGame. Results go to getBalanceResponse or
     * failedToGetBalance.
     */
    public void getBalance(final int opponentId) {
        logger("get balance with opponentId: " + opponentId);

        final String action = "get_balance";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            // Example: opponentId 15 is sent as opp_id=15.
            put("opp_id", String.valueOf(opponentId));
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get balance success with opponentId: " + opponentId);
                        delegate.getBalanceResponse(responseData);
                    } else {
                        logger("get balance failed with opponentId: " + opponentId);
                        delegate.failedToGetBalance(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get balance failed with opponentId: " + opponentId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBalance(opponentId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetBalance(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetBalance(0);
                }
            }
            }
        });
    }

    /**
     * Sends a balance value under session_balance with the session. The int goes out as decimal
     * text, e.g. -30 as balance=-30. Results go to sessionBalanceResponse or
     * failedToSessionBalance.
     */
    public void sessionBalance(final int balance) {
        logger("session balance with balance: " + balance);

        final String action = "session_balance";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("balance", String.valueOf(balance));
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("session balance success with balance: " + balance);
                        delegate.sessionBalanceResponse(responseData);
                    } else {
                        logger("session balance failed with balance: " + balance);
                        delegate.failedToSessionBalance(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("session balance failed with balance: " + balance);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry sends the balance captured at the first call, not any
                            // newer value.
                            sessionBalance(balance);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToSessionBalance(error.networkResponse.statusCode);
                } else {
                    delegate.failedToSessionBalance(0);
                }
            }
            }
        });
    }

    /**
     * Asks for the result under the action winner with the five shared game keys. Results go to
     * getWinnerResponse or failedToGetWinner.
     */
    public void getWinner(final String gameId, final String roomId, final String meStr) {
        logger("get winner with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr);

        final String action = "winner";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get winner success with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr);
                        delegate.getWinnerResponse(responseData);
                    } else {
                        logger("get winner failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr);
                        delegate.failedToGetWinner(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get winner failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWinner(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetWinner(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetWinner(0);
                }
            }
            }
        });
    }

    /**
     * Ends a game under end_game with the five game keys plus off, which is sent exactly as
     * passed. Outcomes go to endGameResponse or failedToEndGame.
     */
    public void endGame(final String gameId, final String roomId, final String meStr, final String off) {
        logger("end game with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + " and off: " + off);

        final String action = "end_game";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("off", off);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("end game success with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + " and off: " + off);
                        delegate.endGameResponse(responseData);
                    } else {
                        logger("end game failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + " and off: " + off);
                        delegate.failedToEndGame(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("end game failed with gameId: " + gameId + ", roomId: " + roomId + ", meStr: " + meStr + " and off: " + off);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry resends the same off value along with the game, room and
                            // meStr.
                            endGame(gameId, roomId, meStr, off);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToEndGame(error.networkResponse.statusCode);
                } else {
                    delegate.failedToEndGame(0);
                }
            }
            }
        });
    }

    /**
     * Sends room_id with the session under del_queue, using prepareRequest rather than the game
     * builder. Both builders make the same request, so the choice does not change what is sent.
     * Outcomes go to delQueueResponse or failedToDelQueue.
     */
    public void delQueue(final String roomId) {
        logger("delete queue with roomId: " + roomId);

        final String action = "del_queue";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("room_id", roomId);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("delete queue success with roomId: " + roomId);
                        delegate.delQueueResponse(responseData);
                    } else {
                        logger("delete queue failed with roomId: " + roomId);
                        delegate.failedToDelQueue(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("delete queue failed with roomId: " + roomId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delQueue(roomId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToDelQueue(error.networkResponse.statusCode);
                } else {
                    delegate.failedToDelQueue(0);
                }
            }
            }
        });
    }

    /**
     * Posts get_comb with the game keys and open_cards, the int openCards in decimal. Results go
     * to getCombResponse or failedToGetComb.
     */
    public void getComb(final String gameId, final String roomId, final String meStr, final int openCards) {
        logger("get comb with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr + " and openCards: " + openCards);

        final String action = "get_comb";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            // Example: openCards 3 goes out as open_cards=3.
            put("open_cards", String.valueOf(openCards));
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get comb success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr + " and openCards: " + openCards);
                        delegate.getCombResponse(responseData);
                    } else {
                        logger("get comb failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr + " and openCards: " + openCards);
                        delegate.failedToGetComb(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get comb failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr + " and openCards: " + openCards);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getComb(gameId, roomId, meStr, openCards);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetComb(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetComb(0);
                }
            }
            }
        });
    }

    /**
     * Posts the open_cards action, which here is the action name rather than a form key, with the
     * five shared game keys. Outcomes go to openCardsResponse or failedToOpenCards.
     */
    public void openCards(final String gameId, final String roomId, final String meStr) {
        logger("open cards with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);

        final String action = "open_cards";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("open cards success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.openCardsResponse(responseData);
                    } else {
                        logger("open cards failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.failedToOpenCards(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("open cards failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openCards(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToOpenCards(error.networkResponse.statusCode);
                } else {
                    delegate.failedToOpenCards(0);
                }
            }
            }
        });
    }

    /**
     * Starts a game inside a room under start_room_game with room_id, opp_id and me. It uses the
     * three-way split of newGame: 200 goes to startRoomGameResponse, 100 goes to
     * startRoomGameFailedResponse with the reply, and anything else goes to startRoomGameFailed.
     */
    public void startRoomGame(final String roomId, final String opponentId, final String meString) {
        logger("start room game with roomId: " + roomId + " opponentId: " + opponentId + ", and meString: " + meString);

        final String action = "start_room_game";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        // Unlike firstCheck, opponentId is already a String and is stored without conversion, and
        // this body has no game_id key.
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("room_id", roomId);
            put("opp_id", opponentId);
            put("me", meString);
        }};

        prepareRequestForGame(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("start room game success with roomId: " + roomId + " opponentId: " + opponentId + ", and meString: " + meString);
                        delegate.startRoomGameResponse(responseData);
                    } else if (responseData.optString("status").equals(String.valueOf(100))) {
                        logger("start room game failed with roomId: " + roomId + " opponentId: " + opponentId + ", and meString: " + meString);
                        delegate.startRoomGameFailedResponse(responseData);
                    } else {
                        logger("start room game failed with roomId: " + roomId + " opponentId: " + opponentId + ", and meString: " + meString);
                        delegate.startRoomGameFailed(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("start room game failed with roomId: " + roomId + " opponentId: " + opponentId + ", and meString: " + meString);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRoomGame(roomId, opponentId, meString);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    // Transport failures always use the int form startRoomGameFailed, never the
                    // JSON variant.
                    delegate.startRoomGameFailed(error.networkResponse.statusCode);
                } else {
                    delegate.startRoomGameFailed(0);
                }
            }
            }
        });
    }

    /**
     * Posts go_back with the five shared game keys through prepareRequest. Outcomes go to
     * goBackResponse or failedToGoBack.
     */
    public void goBack(final String gameId, final String roomId, final String meStr) {
        logger("go back with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);

        final String action = "go_back";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(5) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            put("room_id", roomId);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("go back success with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.goBackResponse(responseData);
                    } else {
                        logger("go back failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                        delegate.failedToGoBack(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("go back failed with gameId: " + gameId + ", roomId: " + roomId + " and meStr: " + meStr);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBack(gameId, roomId, meStr);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGoBack(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGoBack(0);
                }
            }
            }
        });
    }

    /**
     * Posts go_room with only the session and room_id through prepareRequest. Results go to
     * goRoomResponse or failedToGoRoom.
     */
    public void goRoom(final String roomId) {
        logger("go room with roomId: " + roomId);

        final String action = "go_room";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("room_id", roomId);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("go room success with  roomId: " + roomId);
                        delegate.goRoomResponse(responseData);
                    } else {
                        logger("go room failed with roomId: " + roomId);
                        delegate.failedToGoRoom(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("go room failed with roomId: " + roomId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goRoom(roomId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGoRoom(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGoRoom(0);
                }
            }
            }
        });
    }

    /**
     * Polls under check_online with the game keys plus old_game, through prepareRequest. It
     * differs from the other wrappers in two ways: any reply resets the shared retry counter, and
     * its error path keeps polling without touching the counter.
     */
    public void checkOnline(final String gameId, final String roomId, final String meStr, final int oldGame) {
        logger("check online with gameId: " + gameId + ", roomId: " + roomId + " meStr: " + meStr + " and oldGame: " + oldGame);

        final String action = "check_online";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(6) {{
            put("token", token);
            put("id", id);
            put("game_id", gameId);
            put("me", meStr);
            // Example: oldGame 1 is sent as old_game=1.
            put("old_game", String.valueOf(oldGame));
            put("room_id", roomId);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs before parsing, so even a reply that is not valid JSON restores the full
                // budget of 10000 retries for every wrapper on this instance.
                retryCounter = 0;
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        delegate.checkOnlineResponse(responseData);
                    } else {
                        delegate.failedToCheckOnline(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("check online failed with gameId: " + gameId + ", roomId: " + roomId + " meStr: " + meStr + " and oldGame: " + oldGame);
                logger(error.toString());
                // keeps polling without a retry limit
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkOnline(gameId, roomId, meStr, oldGame);
                    }
                }, 1000L);
                // Called once per error, right after the next poll is scheduled, and always with
                // 0, even when networkResponse holds an HTTP code. The delegate therefore hears of
                // every failed poll while polling goes on.
                delegate.failedToCheckOnline(0);
            }
        });
    }

    /**
     * Checks for notifications under check_notifs with just the session. It logs nothing before
     * sending and nothing on a reply, only the error text on a transport failure. Results go to
     * checkNotificationsResponse or failedToCheckNotifications.
     */
    public void checkNotifications() {
        final String action = "check_notifs";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        delegate.checkNotificationsResponse(responseData);
                    } else {
                        delegate.failedToCheckNotifications(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Although this call writes little to the log, its transport errors
                            // still draw on and raise the shared counter like any other wrapper's.
                            checkNotifications();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToCheckNotifications(error.networkResponse.statusCode);
                } else {
                    delegate.failedToCheckNotifications(0);
                }
            }
            }
        });
    }

    /**
     * Fetches stats under get_stat with the stored token and id. Results go to getStatResponse or
     * failedToGetStat.
     */
    public void getStat() {
        logger("get stat");

        final String action = "get_stat";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get stat success");
                        delegate.getStatResponse(responseData);
                    } else {
                        logger("get stat failed");
                        delegate.failedToGetStat(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get stat failed");
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getStat();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetStat(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetStat(0);
                }
            }
            }
        });
    }

    /**
     * Sends a chips count under buy_chips with the session. The int goes out as decimal text, e.g.
     * 500 as chips=500. Results go to buyChipsResponse or failedToBuyChips.
     */
    public void buyChips(final int chips) {
        logger("buy chips with chips: " + chips);

        final String action = "buy_chips";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("chips", String.valueOf(chips));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("buy chips success with chips: " + chips);
                        delegate.buyChipsResponse(responseData);
                    } else {
                        logger("buy chips failed with chips: " + chips);
                        delegate.failedToBuyChips(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("buy chips failed with chips: " + chips);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each retry is a fresh POST of the same chip count, made one second
                            // after the error.
                            buyChips(chips);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToBuyChips(error.networkResponse.statusCode);
                } else {
                    delegate.failedToBuyChips(0);
                }
            }
            }
        });
    }

    /**
     * Checks for an app update without any session values. device is fixed to android, and version
     * is the int from GCMHelper.getAppVersion(), both sent as text.
     */
    public void checkUpdates() {
        final int appVersion = GCMHelper.getAppVersion();
        logger("check updates with version: " + appVersion + ", and device: " + "android");

        final String action = "check_updates";
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("device", "android");
            put("version", String.valueOf(appVersion));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // Two statuses count as an answer here: 200 and 404 both go to
                    // checkUpdatesResponse, so the delegate has to read the status itself to tell
                    // them apart. Any other status, e.g. 500, goes to failedToCheckUpdates(500).
                    if (responseData.optString("status").equals(String.valueOf(200)) || responseData.optString("status").equals(String.valueOf(404))) {
                        logger("check updates success with version: " + appVersion + ", and device: " + "android");
                        delegate.checkUpdatesResponse(responseData);
                    } else {
                        logger("check updates failed with version: " + appVersion + ", and device: " + "android");
                        delegate.failedToCheckUpdates(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("check updates failed with version: " + appVersion + ", and device: " + "android");
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry calls checkUpdates again, which reads the app version once
                            // more.
                            checkUpdates();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToCheckUpdates(error.networkResponse.statusCode);
                } else {
                    delegate.failedToCheckUpdates(0);
                }
            }
            }
        });
    }

    /**
     * Looks up one user under get_info with the session. The int userId is sent as us_id, e.g. 12
     * as us_id=12. Results go to getInfoResponse or failedToGetInfo.
     */
    public void getInfo(final int userId) {
        logger("get info with friendId: " + userId);

        final String action = "get_info";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("us_id", String.valueOf(userId));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get info success with userId: " + userId);
                        delegate.getInfoResponse(responseData);
                    } else {
                        logger("get info failed with userId: " + userId);
                        delegate.failedToGetInfo(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get info failed with userId: " + userId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getInfo(userId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetInfo(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetInfo(0);
                }
            }
            }
        });
    }

    /**
     * Sends block_user with the session plus block_id and cause, both ints sent as decimal text.
     * Outcomes go to blockUserResponse or failedToBlockUser.
     */
    public void blockUser(final int blockId, final int cause) {
        logger("block user with blockId: " + blockId + " and cause: " + cause);

        final String action = "block_user";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");

        final HashMap<String, String> data = new HashMap<String, String>(4) {{
            put("token", token);
            put("id", id);
            put("block_id", String.valueOf(blockId));
            put("cause", String.valueOf(cause));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("block user success with blockId: " + blockId + " and cause: " + cause);
                        delegate.blockUserResponse(responseData);
                    } else {
                        logger("block user failed with blockId: " + blockId + " and cause: " + cause);
                        delegate.failedToBlockUser(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("block user failed with blockId: " + blockId + " and cause: " + cause);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry resends the same blockId and cause pair.
                            blockUser(blockId, cause);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToBlockUser(error.networkResponse.statusCode);
                } else {
                    delegate.failedToBlockUser(0);
                }
            }
            }
        });
    }

    /**
     * blockId is sent through String.valueOf, as in blockUser.
     */
    public void deleteBlock(final int blockId) {
        // Sends delete_block with the session and block_id. Outcomes go to deleteBlockResponse or
        // failedToDeleteBlock.
        logger("delete block with blockId: " + blockId);

        final String action = "delete_block";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("block_id", String.valueOf(blockId));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("delete block success with blockId: " + blockId);
                        delegate.deleteBlockResponse(responseData);
                    } else {
                        logger("delete block failed with blockId: " + blockId);
                        delegate.failedToDeleteBlock(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("delete block failed with blockId: " + blockId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deleteBlock(blockId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToDeleteBlock(error.networkResponse.statusCode);
                } else {
                    delegate.failedToDeleteBlock(0);
                }
            }
            }
        });
    }

    /**
     * Loads the friend list under get_friends with the session only. Results go to
     * getFriendsResponse or failedToGetFriends.
     */
    public void getFriends() {
        logger("get friends");

        final String action = "get_friends";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get friends success");
                        delegate.getFriendsResponse(responseData);
                    } else {
                        logger("get friends failed");
                        delegate.failedToGetFriends(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get friends failed");
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFriends();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetFriends(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetFriends(0);
                }
            }
            }
        });
    }

    /**
     * Sends a list of user ids under add_friends, flattened into one friends value by
     * TextUtils.getStringFromArray. Results go to addFriendsResponse or failedToAddFriends.
     */
    public void addFriends(ArrayList<Integer> _friendsArray) {
        final String action = "add_friends";
        // Copied into a final local so the retry Runnable can pass the same list object back in;
        // the flattening is redone from that object on each attempt.
        final ArrayList<Integer> friendsArray = _friendsArray;
        final String friends = TextUtils.getStringFromArray(friendsArray);

        logger("add friends with friends: " + friends);

        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("friends", friends);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("add friends success with friends: " + friends);
                        delegate.addFriendsResponse(responseData);
                    } else {
                        logger("add friends failed with friends: " + friends);
                        delegate.failedToAddFriends(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("add friends failed with friends: " + friends);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addFriends(friendsArray);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToAddFriends(error.networkResponse.statusCode);
                } else {
                    delegate.failedToAddFriends(0);
                }
            }
            }
        });
    }

    /**
     * Sends a list of String ids under invite_friends as the single fb_ids value, flattened by the
     * same TextUtils.getStringFromArray used for integer lists. Results go to
     * inviteFriendsResponse or failedToInviteFriends.
     */
    public void inviteFriends(ArrayList<String> _friendsArray) {
        final String action = "invite_friends";
        final ArrayList<String> friendsArray = _friendsArray;
        final String friends = TextUtils.getStringFromArray(friendsArray);

        logger("invite friends with friends: " + friends);

        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("fb_ids", friends);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("invite friends success with friends: " + friends);
                        delegate.inviteFriendsResponse(responseData);
                    } else {
                        logger("invite friends failed with friends: " + friends);
                        delegate.failedToInviteFriends(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("invite friends failed with friends: " + friends);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inviteFriends(friendsArray);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToInviteFriends(error.networkResponse.statusCode);
                } else {
                    delegate.failedToInviteFriends(0);
                }
            }
            }
        });
    }

    /**
     * Sends the int friendId as friend_id with the session under confirm_friend. It reports
     * through confirmFriendResponse or failedToConfirmFriend.
     */
    public void confirmFriend(final int friendId) {
        logger("confirm friend with friendId: " + friendId);

        final String action = "confirm_friend";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("friend_id", String.valueOf(friendId));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("confirm friend success with friendId: " + friendId);
                        delegate.confirmFriendResponse(responseData);
                    } else {
                        logger("confirm friend failed with friendId: " + friendId);
                        delegate.failedToConfirmFriend(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("confirm friend failed with friendId: " + friendId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            confirmFriend(friendId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToConfirmFriend(error.networkResponse.statusCode);
                } else {
                    delegate.failedToConfirmFriend(0);
                }
            }
            }
        });
    }

    /**
     * Same friend_id body as confirmFriend, under decline_friend. Results go to
     * declineFriendResponse or failedToDeclineFriend.
     */
    public void declineFriend(final int friendId) {
        logger("decline friend with friendId: " + friendId);

        final String action = "decline_friend";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("friend_id", String.valueOf(friendId));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("decline friend success with friendId: " + friendId);
                        delegate.declineFriendResponse(responseData);
                    } else {
                        logger("decline friend failed with friendId: " + friendId);
                        delegate.failedToDeclineFriend(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("decline friend failed with friendId: " + friendId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            declineFriend(friendId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToDeclineFriend(error.networkResponse.statusCode);
                } else {
                    delegate.failedToDeclineFriend(0);
                }
            }
            }
        });
    }

    /**
     * Same friend_id body as confirmFriend and declineFriend, under delete_friend. Results go to
     * deleteFriendResponse or failedToDeleteFriend.
     */
    public void deleteFriend(final int friendId) {
        logger("delete friend with friendId: " + friendId);

        final String action = "delete_friend";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("friend_id", String.valueOf(friendId));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("delete friend success with friendId: " + friendId);
                        delegate.deleteFriendResponse(responseData);
                    } else {
                        logger("delete friend failed with friendId: " + friendId);
                        delegate.failedToDeleteFriend(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("delete friend failed with friendId: " + friendId);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deleteFriend(friendId);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToDeleteFriend(error.networkResponse.statusCode);
                } else {
                    delegate.failedToDeleteFriend(0);
                }
            }
            }
        });
    }

    /**
     * Sends a list of user ids as friends under invite_room, flattened the same way as in
     * addFriends. Results go to inviteRoomResponse or failedToInviteRoom.
     */
    public void inviteRoom(ArrayList<Integer> _friendsArray) {
        final String action = "invite_room";
        final ArrayList<Integer> friendsArray = _friendsArray;
        final String friends = TextUtils.getStringFromArray(friendsArray);

        logger("invite room with friends: " + friends);

        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("friends", friends);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("invite room success with friends: " + friends);
                        delegate.inviteRoomResponse(responseData);
                    } else {
                        logger("invite room failed with friends: " + friends);
                        delegate.failedToInviteRoom(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("invite room failed with friends: " + friends);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inviteRoom(friendsArray);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToInviteRoom(error.networkResponse.statusCode);
                } else {
                    delegate.failedToInviteRoom(0);
                }
            }
            }
        });
    }

    /**
     * Posts invite_game with only the session. Unlike most wrappers it never retries: a transport
     * error goes straight to failedToInviteGame with the HTTP status or 0, and retryCounter stays
     * as it is.
     */
    public void inviteGame() {
        final String action = "invite_game";
        logger("invite game");

        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("invite game success");
                        delegate.inviteGameResponse(responseData);
                    } else {
                        logger("invite game failed");
                        delegate.failedToInviteGame(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("invite game failed");
                logger(error.toString());
            if (error.networkResponse != null) {
                delegate.failedToInviteGame(error.networkResponse.statusCode);
            } else {
                delegate.failedToInviteGame(0);
            }
            }
        });
    }

    /**
     * Fetches one page of past games under old_games. The int page is sent as text, e.g. 2 as
     * page=2. Results go to getOldGamesResponse or failedToGetOldGames.
     */
    public void getOldGames(final int page) {
        logger("get old games with page: " + page);

        final String action = "old_games";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("page", String.valueOf(page));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get old games success with page: " + page);
                        delegate.getOldGamesResponse(responseData);
                    } else {
                        logger("get old games failed with page: " + page);
                        delegate.failedToGetOldGames(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get old games failed with page: " + page);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOldGames(page);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetOldGames(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetOldGames(0);
                }
            }
            }
        });
    }

    /**
     * Fetches one page under get_notifs, using the same page value as getOldGames. Results go to
     * getNotificationsResponse or failedToGetNotifications.
     */
    public void getNotifications(final int page) {
        logger("get notifications with page: " + page);

        final String action = "get_notifs";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("page", String.valueOf(page));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get notifications success with page: " + page);
                        delegate.getNotificationsResponse(responseData);
                    } else {
                        logger("get notifications failed with page: " + page);
                        delegate.failedToGetNotifications(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get notifications failed with page: " + page);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNotifications(page);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetNotifications(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetNotifications(0);
                }
            }
            }
        });
    }

    /**
     * Sends the given notification ids as one notifs value under view_notifs, flattened by
     * TextUtils.getStringFromArray. Results go to viewNotificationsResponse or
     * failedToViewNotifications.
     */
    public void viewNotifications(ArrayList<Integer> _notificationsArray) {
        final String action = "view_notifs";
        final ArrayList<Integer> notificationsArray = _notificationsArray;
        final String notifications = TextUtils.getStringFromArray(notificationsArray);

        logger("view notifications with notifications: " + notifications);

        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("notifs", notifications);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("view notifications success with notifications: " + notifications);
                        delegate.viewNotificationsResponse(responseData);
                    } else {
                        logger("view notifications failed with notifications: " + notifications);
                        delegate.failedToViewNotifications(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("view notifications failed with notifications: " + notifications);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry resends the same notification list object, flattened again
                            // at that point.
                            viewNotifications(notificationsArray);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToViewNotifications(error.networkResponse.statusCode);
                } else {
                    delegate.failedToViewNotifications(0);
                }
            }
            }
        });
    }

    /**
     * Sends the contacts, flattened by TextUtils.getStringFromContactsArray into one contacts
     * value, under check_contacts; the flattened string is also written to the debug log. Results
     * go to checkContactsResponse or failedToCheckContacts.
     */
    public void checkContacts(ArrayList<ContactModel> _contactsArray) {
        final String action = "check_contacts";
        final ArrayList<ContactModel> contactsArray = _contactsArray;
        final String contacts = TextUtils.getStringFromContactsArray(contactsArray);

        logger("check contacts with contacts: " + contacts);

        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("contacts", contacts);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("check contacts success with contacts: " + contacts);
                        delegate.checkContactsResponse(responseData);
                    } else {
                        logger("check contacts failed with contacts: " + contacts);
                        delegate.failedToCheckContacts(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("check contacts failed with with contacts: " + contacts);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry passes the same contact list object, so the contacts
                            // string is built again from it.
                            checkContacts(contactsArray);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToCheckContacts(error.networkResponse.statusCode);
                } else {
                    delegate.failedToCheckContacts(0);
                }
            }
            }
        });
    }

    /**
     * Fetches one page of messages under get_messages, the page int sent as text. Results go to
     * getMessagesResponse or failedToGetMessages.
     */
    public void getMessages(final int page) {
        logger("get messages with page: " + page);

        final String action = "get_messages";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(3) {{
            put("token", token);
            put("id", id);
            put("page", String.valueOf(page));
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get messages success with page: " + page);
                        delegate.getMessagesResponse(responseData);
                    } else {
                        logger("get messages failed with page: " + page);
                        delegate.failedToGetMessages(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get messages failed with page: " + page);
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMessages(page);
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetMessages(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetMessages(0);
                }
            }
        }
        });
    }

    /**
     * Fetches ratings under the action get_rating, singular, with the session only. Results go to
     * getRatingsResponse or failedToGetRatings.
     */
    public void getRatings() {
        logger("get ratings");

        final String action = "get_rating";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("get ratings success");
                        delegate.getRatingsResponse(responseData);
                    } else {
                        logger("get ratings failed");
                        delegate.failedToGetRatings(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("get ratings failed");
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRatings();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToGetRatings(error.networkResponse.statusCode);
                } else {
                    delegate.failedToGetRatings(0);
                }
            }
            }
        });
    }

    /**
     * Posts share with the session and splits the reply three ways, like newGame, keeping the
     * status string in a local so it is read once. 200 goes to shareResponse, 100 to
     * failedToShareResponse with the reply, and any other status to failedToShare.
     */
    public void share() {
        logger("share");

        final String action = "share";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    String status = responseData.optString("status");
                    if (status.equals(String.valueOf(200))) {
                        logger("share success");
                        delegate.shareResponse(responseData);
                    } else if (status.equals(String.valueOf(100))) {
                        // A status-100 reply is passed on whole, so the delegate can read its
                        // other fields; a transport error never comes here.
                        logger("share failed(response)");
                        delegate.failedToShareResponse(responseData);
                    } else {
                        logger("share failed");
                        delegate.failedToShare(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("share failed");
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Transport errors retry share itself; the three-way split above
                            // applies only to replies that arrive.
                            share();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToShare(error.networkResponse.statusCode);
                } else {
                    delegate.failedToShare(0);
                }
            }
            }
        });
    }

    /**
     * Posts app_start with the session only. Results go to appStartResponse or failedToAppStart.
     */
    public void appStart() {
        logger("app start");

        final String action = "app_start";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("app start success");
                        delegate.appStartResponse(responseData);
                    } else {
                        logger("app start failed");
                        delegate.failedToAppStart(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("app start failed");
                logger(error.toString());
                if (retryCounter < 10000) {
                    retryCounter++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appStart();
                        }
                    }, 1000L);
                } else {
                if (error.networkResponse != null) {
                    delegate.failedToAppStart(error.networkResponse.statusCode);
                } else {
                    delegate.failedToAppStart(0);
                }
            }
            }
        });
    }

    /**
     * Posts push with the session only and, like inviteGame, never retries: an error goes straight
     * to failedToPush with the HTTP status or 0.
     */
    public void push() {
        logger("push");

        final String action = "push";
        final String token = PrefUtils.prefs().getString("token", "");
        final String id = PrefUtils.prefs().getString("id", "");
        final HashMap<String, String> data = new HashMap<String, String>(2) {{
            put("token", token);
            put("id", id);
        }};

        prepareRequest(action, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    if (responseData.optString("status").equals(String.valueOf(200))) {
                        logger("push success");
                        delegate.pushResponse(responseData);
                    } else {
                        logger("push failed");
                        delegate.failedToPush(responseData.optInt("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger("push failed");
                logger(error.toString());
                if (error.networkResponse != null) {
                    delegate.failedToPush(error.networkResponse.statusCode);
                } else {
                    delegate.failedToPush(0);
                }
            }
        });
    }

    /**
     * Uploads an image file as a multipart POST on an AsyncTask thread instead of through Volley.
     * The file at sourceFileUri goes in the upl_file part as image/jpeg, with action, token and id
     * as UTF-8 text parts. The reply goes to setImageResponse or failedToSetImage from the
     * background thread.
     */
    public void setImage(final String sourceFileUri) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Preferences are read inside doInBackground, so each attempt, retries included,
                // sends the token and id stored at that moment.
                final String token = PrefUtils.prefs().getString("token", "");
                final String id = PrefUtils.prefs().getString("id", "");
                String upLoadServerUri = SERVER_URL;

                // A new DefaultHttpClient is built for each attempt; the finally block shuts its
                // connection manager down whether the attempt succeeds or throws.
                final HttpClient client = new DefaultHttpClient();
                final HttpPost post = new HttpPost(upLoadServerUri);
                MultipartEntity mpEntity = new MultipartEntity();

                try {
                    // sourceFileUri is used as a file system path. The File is not checked first,
                    // so a missing file shows up as an exception during the request and takes the
                    // retry path.
                    File file= new File(sourceFileUri);
                    ContentBody cbFile = new FileBody(file, "image/jpeg");

                    mpEntity.addPart("upl_file", cbFile);
                    mpEntity.addPart("action", new StringBody("set_image", Charset.forName("UTF-8")));
                    mpEntity.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
                    mpEntity.addPart("id", new StringBody(id, Charset.forName("UTF-8")));

                    post.setEntity(mpEntity);
                    HttpResponse response = client.execute(post);

                    String responseString = EntityUtils.toString(response.getEntity());
                    // Wrapping the body in brackets lets JSONArray parse it, and element 0 gives
                    // the object. Example: {"status":200} becomes [{"status":200}] and
                    // getJSONObject(0) returns it; a body that is not a JSON object throws and
                    // ends in the catch below.
                    JSONArray jsonArray = new JSONArray("[" + responseString + "]");
                    JSONObject responseData = jsonArray.getJSONObject(0);
                    // The status is read as an int and compared as a number, unlike the Volley
                    // wrappers, so a missing status gives 0 and takes the failure branch.
                    int status = responseData.optInt("status");
                    if (status == 200) {
                        // Runs on the AsyncTask background thread, not the main thread, so the
                        // delegate has to move any view work to the UI thread itself.
                        delegate.setImageResponse(responseData);
                    } else {
                        delegate.failedToSetImage(status);
                    }
                } catch (Exception e) {
                    // Every failure, from file, network, HTTP or JSON parsing, lands here. While
                    // the shared counter is below 10000, a fresh setImage is posted for one second
                    // later.
                    e.printStackTrace();
                    if (retryCounter < 10000) {
                        retryCounter++;
                        // handler belongs to the thread that built this object, so the retry, and
                        // the new AsyncTask it starts, are launched from that thread rather than
                        // from this worker.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setImage(sourceFileUri);
                            }
                        }, 1000L);
                    } else {
                        // Once the budget is used up, the failure is reported as 0; unlike the
                        // Volley paths, there is no HTTP code here to pass on.
                        delegate.failedToSetImage(0);
                    }
                } finally {
                    client.getConnectionManager().shutdown();
                }
                return null;
            }
        };
        // execute() only schedules doInBackground, so setImage returns before the upload has
        // started.
        task.execute();
    }

    /**
     * Posts a message, with an optional image, as a multipart form from an AsyncTask. The parts
     * are action new_message, the message text, an Android_ version string, token and id, plus
     * upl_file when sourceFileUri is not empty. Results go to newMessageResponse or
     * failedToNewMessage from the background thread.
     */
    public void newMessage(final String sourceFileUri, final String message) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final String token = PrefUtils.prefs().getString("token", "");
                final String id = PrefUtils.prefs().getString("id", "");
                // Example: if UIUtils.getAppVersion() returned 1.4, the version part would be
                // Android_1.4.
                final String version = "Android_" + UIUtils.getAppVersion();
                String upLoadServerUri = SERVER_URL;

                final HttpClient client = new DefaultHttpClient();
                final HttpPost post = new HttpPost(upLoadServerUri);
                MultipartEntity mpEntity = new MultipartEntity();

                try {
                    // When sourceFileUri equals the empty string, the message goes out with no
                    // upl_file part; any other value is opened as a file path.
                    if (!sourceFileUri.equals("")) {
                        File file= new File(sourceFileUri);
                        ContentBody cbFile = new FileBody(file, "image/jpeg");

                        mpEntity.addPart("upl_file", cbFile);
                    }

                    mpEntity.addPart("action", new StringBody("new_message", Charset.forName("UTF-8")));
                    // Every text part is encoded as UTF-8, so message text outside ASCII reaches
                    // the server as UTF-8 bytes.
                    mpEntity.addPart("message", new StringBody(message, Charset.forName("UTF-8")));
                    mpEntity.addPart("version", new StringBody(version, Charset.forName("UTF-8")));
                    mpEntity.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
                    mpEntity.addPart("id", new StringBody(id, Charset.forName("UTF-8")));

                    post.setEntity(mpEntity);
                    HttpResponse response = client.execute(post);

                    String responseString = EntityUtils.toString(response.getEntity());
                    // Same bracket wrapping as in setImage: the body is parsed as a one-element
                    // array and its first object is read.
                    JSONArray jsonArray = new JSONArray("[" + responseString + "]");
                    JSONObject responseData = jsonArray.getJSONObject(0);
                    int status = responseData.optInt("status");
                    if (status == 200) {
                        delegate.newMessageResponse(responseData);
                    } else {
                        delegate.failedToNewMessage(status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (retryCounter < 10000) {
                        retryCounter++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry resends the same file path and message text, and reads
                                // the token, id and version again.
                                newMessage(sourceFileUri, message);
                            }
                        }, 1000L);
                    } else {
                        delegate.failedToNewMessage(0);
                    }
                } finally {
                    // Closes this attempt's client connections whether the send worked or threw; a
                    // retry builds its own client.
                    client.getConnectionManager().shutdown();
                }
                return null;
            }
        };
        task.execute();
    }

    /**
     * Returns the loader built in the constructor; every caller gets the same instance and so
     * shares the same 10-bitmap cache and request queue.
     */
    public ImageLoader imageLoader() {
        return imageLoader;
    }

    // custom requests

    private void prepareRequest(String action, final HashMap<String, String> data,
                                Response.Listener<String> completionHandler,
                                Response.ErrorListener errorHandler) {

        // Every form request goes to the single SERVER_URL; the action key in the form tells the
        // server which operation is meant.
        String requestUrl = SERVER_URL;
        // Writes into the caller's map. Each wrapper builds a new map per call, so no earlier
        // request's map is changed.
        data.put("action", action);

        // The anonymous StringRequest subclass supplies the POST form through getParams and sets
        // the Content-Type header; the two listeners passed in become Volley's success and error
        // callbacks.
        StringRequest request = new StringRequest(Request.Method.POST, requestUrl,
                completionHandler, errorHandler) {

            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map itself, action included, which Volley encodes as the
                // form body.
                return data;
            }

            @Override 
            public Map<String, String> getHeaders() throws AuthFailureError { 
                Map<String, String> params = new HashMap<String, String>();
                // Puts the form Content-Type into the header map; no other headers are sent from
                // here.
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        // Zero Volley-level retries: Volley reports the first timeout or failure to the error
        // listener, and the wrapper's own one-second retry through handler takes over from there.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                                                      0,
                                                      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // When AppState.hasState() is false the request is dropped without a sound: no listener
        // runs, no retry is scheduled and retryCounter does not change.
        if (AppState.hasState())
            requestQueue.add(request);

    }

    /**
     * Builds the same POST as prepareRequest, with the same header, retry policy and AppState
     * check. The game-flow wrappers call this one, so a change meant only for game traffic goes
     * here.
     */
    private void prepareRequestForGame(final String action, final HashMap<String, String> data,
                                Response.Listener<String> completionHandler,
                                Response.ErrorListener errorHandler) {

        String requestUrl = SERVER_URL;
        // As in prepareRequest, the action goes into the caller's new map before the request
        // captures it.
        data.put("action", action);

        StringRequest request = new StringRequest(Request.Method.POST, requestUrl,
                completionHandler, errorHandler) {

            @Override
            protected Map<String, String> getParams() {
                return data;
            }

            @Override 
            public Map<String, String> getHeaders() throws AuthFailureError { 
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        // No Volley retries here either; repeats come only from the wrappers' handler loop.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                                                      0,
                                                      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Same check as prepareRequest: with no AppState state, the request is not queued and the
        // caller's listeners never fire.
        if (AppState.hasState()) {
            requestQueue.add(request);
        }
    }

    /**
     * Every logger line is written with Log.d under the fixed tag rere, so filtering the log by
     * that tag shows all of them; stack traces printed with printStackTrace do not use this tag.
     */
    private void logger(String string) {
        Log.d("rere", string);
    }

}
