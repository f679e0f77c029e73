package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;

/**
 * ImageView that shows the image at a URL, fetched through an {@link ImageLoader} once the view
 * has a size. It takes the place of Volley's class of the same name and adds a listener told
 * once each requested load has finished, whether it succeeded or failed.
 */
public class NetworkImageView extends ImageView {

    private String url;
    private int defaultImageId;
    private ImageLoader imageLoader;
    private ImageLoader.ImageContainer imageContainer;
    private ImageLoadingListener loadingListener;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the image at url; an empty or null url shows the default image.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        setImageUrl(url, imageLoader, null);
    }

    /**
     * Like {@link #setImageUrl(String, ImageLoader)}; the listener is told once the image has
     * loaded or failed to load, or at once when there is nothing to load.
     */
    public void setImageUrl(String url, ImageLoader imageLoader, ImageLoadingListener listener) {
        this.url = url;
        this.imageLoader = imageLoader;
        this.loadingListener = listener;
        loadImageIfNecessary(false);
    }

    /**
     * Image shown while loading and when there is no url.
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        boolean wrapWidth = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean wrapHeight = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        // Without a size, and not sized by its content, the load waits for the layout.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            cancelLoad();
            setDefaultImageOrNull();
            loadingFinished();
            return;
        }

        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(url)) {
                // The same image is loaded or loading already; a finished load tells at once.
                if (imageContainer.getBitmap() != null) {
                    loadingFinished();
                }
                return;
            }
            cancelLoad();
            setDefaultImageOrNull();
        }

        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // A cached image arrives during the layout pass; it is set after it.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                    loadingFinished();
                } else if (defaultImageId != 0) {
                    setImageResource(defaultImageId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingFinished();
            }
        }, maxWidth, maxHeight, getScaleType());
    }

    private void cancelLoad() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
    }

    private void setDefaultImageOrNull() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * Tells the listener of the latest setImageUrl call, once.
     */
    private void loadingFinished() {
        ImageLoadingListener listener = loadingListener;
        loadingListener = null;
        if (listener != null) {
            listener.onLoadingComplete();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // A later attach loads the image again.
            cancelLoad();
            setImageBitmap(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
