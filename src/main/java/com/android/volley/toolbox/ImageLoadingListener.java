/*
 * Callback with one no-argument method, invoked when an image load finishes.
 */
package com.android.volley.toolbox;

public interface ImageLoadingListener {

    void onLoadingComplete();

}
