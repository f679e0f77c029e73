// Stand-in for the QuickBlox SDK's QBEntityCallbackImpl (com.quickblox.core): the callback that the
// stand-in services answer through. Every method does nothing until overridden.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

/**
 * Result callback of a QuickBlox request. Requests that return an entity call
 * {@link #onSuccess(Object, Bundle)}; requests without one (chat login, logout) call
 * {@link #onSuccess()}; failures call {@link #onError(List)}.
 *
 * @param <T> the entity a request returns
 */
public class QBEntityCallbackImpl<T> {

    public QBEntityCallbackImpl() {
    }

    /**
     * Called with the entity a request returned.
     */
    public void onSuccess(T result, Bundle params) {
    }

    /**
     * Called when a request that returns no entity succeeded.
     */
    public void onSuccess() {
    }

    /**
     * Called with the error messages of a failed request.
     */
    public void onError(List<String> errors) {
    }
}
