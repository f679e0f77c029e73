package com.ixnevex.pokerquickie.models;

/**
 * Width and height of an image, in pixels.
 */
public class ImageSize {

    public float width;
    public float height;

    public ImageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
