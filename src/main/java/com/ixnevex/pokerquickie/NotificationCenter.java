/*
 * Acts as a named publish-subscribe hub that keeps one java.util Observable per notification name.
 * Observers register by name, and posts deliver the payload to them synchronously. Delivery is
 * gated on AppState: postNotification delivers only while the app is in foreground and
 * postNotificationForGame only while the game is. Otherwise the payload waits in a matching queue
 * until the post...Queue call replays it or clear...Queue drops it. Two shared instances exist:
 * the default center carries raw replies and the UI layer center carries what DataHolder relays to
 * screens.
 */
package com.ixnevex.pokerquickie;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NotificationCenter {

    private final String TAG = getClass().getName();
    /**
     * Each shared center is created on the first call to its accessor.
     */
    private static NotificationCenter defaultCenter;
    private static NotificationCenter uiLayerNotificationCenter;

    private String name;
    /**
     * Entries are created on the first addObserver for a name and are never removed.
     */
    private HashMap<String, CustomObservable> observables;
    /**
     * Each queue keeps at most one payload per name: a repeated post while in background
     * overwrites the earlier one. Replay follows HashMap order, not posting order.
     */
    private HashMap<String, Object> gameNotificationsQueue;
    private HashMap<String, Object> appNotificationsQueue;

    public NotificationCenter(String name) {
        this.name = name;
        this.observables = new HashMap<String, NotificationCenter.CustomObservable>();
        gameNotificationsQueue = new HashMap<String, Object>();
        appNotificationsQueue = new HashMap<String, Object>();
    }

    public static NotificationCenter defaultCenter() {
        if (defaultCenter == null) {
            defaultCenter = new NotificationCenter("DefaultCenter");
        }

        return defaultCenter;
    }

    public static NotificationCenter uiLayerNotificationCenter() {
        if (uiLayerNotificationCenter == null) {
            uiLayerNotificationCenter = new NotificationCenter("UILayerCenter");
        }

        return uiLayerNotificationCenter;
    }

    /**
     * Keys by toString, so an enum and a string with the same text share one observable.
     */
    public synchronized void addObserver(Enum notification, Observer observer) {
        addObserver(notification.toString(), observer);
    }

    public synchronized void addObserver(String notification, Observer observer) {
        CustomObservable observable = observables.get(notification);
        if (observable == null) {
            observable = new CustomObservable();
            observables.put(notification, observable);
        }

        // to avoid double registration
        observable.deleteObserver(observer);

        observable.addObserver(observer);
    }

    /**
     * Leaves the name's observable in place even when it becomes empty, so
     * isNotificationRegistered stays true.
     */
    public synchronized void removeObserver(String notification, Observer observer) {
        Observable observable = observables.get(notification);
        if (observable != null)
            observable.deleteObserver(observer);
    }

    /**
     * Observers run on the calling thread while this center's lock is held. In foreground a name
     * with no observers is dropped, but in background it is queued anyway.
     */
    public synchronized void postNotification(String notification, Object object) {
        CustomObservable observable = observables.get(notification);
        AppState state = AppState.getInstance();
		if ((state.isAppInForeground)) {
            if (observable != null) {
				// notifyObservers does nothing unless the changed flag is set, and it clears the
				// flag after notifying.
				observable.setChanged();
				observable.notifyObservers(object);
			}
        } else {
			Log.d(TAG, "rere appNotificationsQueue.put() = " + notification);
			appNotificationsQueue.put(notification, object);
		}
    }

	/**
	 * Replays through postNotification, so each entry is delivered only if the app is in
	 * foreground at that moment. The queue is cleared afterwards either way.
	 */
	public synchronized void postAppNotificationsQueue() {
		Log.d(TAG, "rere postAppNotificationsQueue appNotificationsQueue.size() = " + appNotificationsQueue.size());
		for (Map.Entry<String, Object> entry : appNotificationsQueue.entrySet()) {
			postNotification(entry.getKey(), entry.getValue());
			Log.d(TAG, "rere postNotification = " + entry.getKey());
		}
		appNotificationsQueue.clear();
	}

	/**
	 * Drops the pending payloads without delivering them. Unlike the post methods, it does not
	 * take the lock.
	 */
	public void clearAppNotificationsQueue() {
		Log.d(TAG, "rere clearAppNotificationsQueue");
		appNotificationsQueue.clear();
	}

    /**
     * Delivers the notification while the game is in foreground, otherwise queues it.
	 */
	public synchronized void postNotificationForGame(String notification, Object object) {
        CustomObservable observable = observables.get(notification);
        AppState state = AppState.getInstance();
        if (state.isGameInForeground) {
            if (observable != null) {
                observable.setChanged();
                observable.notifyObservers(object);
            }
		} else {
			Log.d(TAG, "rere gameNotificationsQueue.put() = " + notification);
			gameNotificationsQueue.put(notification, object);
		}
	}

	/**
	 * Same replay rule as the app queue, gated on isGameInForeground instead.
	 */
	public synchronized void postGameNotificationsQueue() {
		Log.d(TAG, "rere postGameNotificationsQueue gameNotificationsQueue.size() = " + gameNotificationsQueue.size());
		for (Map.Entry<String, Object> entry : gameNotificationsQueue.entrySet()) {
			postNotificationForGame(entry.getKey(), entry.getValue());
			Log.d(TAG, "rere postNotification = " + entry.getKey());
		}
		gameNotificationsQueue.clear();
	}

	public void clearGameNotificationsQueue() {
		Log.d(TAG, "rere clearGameNotificationsQueue");
		gameNotificationsQueue.clear();
	}

	public boolean isNotificationRegistered(Enum notification) {
        return isNotificationRegistered(notification.toString());
    }

    /**
     * True once any observer was ever added for the name, whether or not one is still registered.
     */
    public boolean isNotificationRegistered(String notification) {
        CustomObservable observable = observables.get(notification);
        return observable == null ? false : true;
    }

    /**
     * Observable.setChanged is protected in java.util; redeclaring it in this nested class lets
     * the enclosing center call it.
     */
    private class CustomObservable extends Observable {
        @Override
        protected void setChanged() {
            super.setChanged();
        }
    }
}
