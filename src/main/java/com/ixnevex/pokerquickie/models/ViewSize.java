package com.ixnevex.pokerquickie.models;

/**
 * Width and height of a view, in pixels.
 */
public class ViewSize {

    public float width;
    public float height;

    public ViewSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
