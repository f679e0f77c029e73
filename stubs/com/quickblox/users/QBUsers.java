// Stand-in for the QuickBlox SDK's QBUsers (com.quickblox.users): signs users in against a local list
// of accounts, handing out ids, and answers on the main looper.
package com.quickblox.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

import java.util.HashMap;
import java.util.Map;

/**
 * User requests. An account is made on first sign-in: a user with a positive id keeps it, one without
 * gets the id already given to its e-mail or the next free one.
 */
public class QBUsers {
    private static final Map<String, Integer> idsByEmail = new HashMap<>();
    private static int nextId = 1000;

    private QBUsers() {
    }

    /**
     * Signs the user in and answers with the account's user (id and e-mail; the password is not
     * returned).
     */
    public static void signIn(QBUser user, final QBEntityCallbackImpl<QBUser> callback) {
        final QBUser signedIn = new QBUser(idFor(user));
        signedIn.setEmail(user.getEmail());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(signedIn, new Bundle());
            }
        });
    }

    private static synchronized Integer idFor(QBUser user) {
        Integer id = user.getId();
        if (id == null || id <= 0) {
            id = user.getEmail() != null ? idsByEmail.get(user.getEmail()) : null;
            if (id == null) {
                id = nextId++;
            }
        }
        nextId = Math.max(nextId, id + 1);
        if (user.getEmail() != null) {
            idsByEmail.put(user.getEmail(), id);
        }
        return id;
    }
}
