package com.ixnevex.pokerquickie.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.models.ImageSize;

/**
 * Utility for cropping and scaling images
 */
public class ImageUtils {

    private ImageUtils() {
        // private constructor NOT for instantiating
    }

    /**
     * Cuts the largest centred part with the given width / height ratio out of the image. An
     * image without an intrinsic size is returned as it is.
     */
    public static Drawable cropToAspectRatio(float aspectRatio, Drawable image) {
        Bitmap bitmap = toBitmap(image);
        if (bitmap == null) {
            return image;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width / aspectRatio);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * aspectRatio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        return new BitmapDrawable(PokerApp.context().getResources(), cropped);
    }

    /**
     * Scales the image to cover the size, keeping its proportions, and cuts off what lies
     * outside, centred. An image without an intrinsic size is returned as it is.
     */
    public static Drawable resizeAspectFill(ImageSize size, Drawable image) {
        Bitmap bitmap = toBitmap(image);
        if (bitmap == null) {
            return image;
        }
        float scale = Math.max(size.width / bitmap.getWidth(), size.height / bitmap.getHeight());
        int scaledWidth = Math.max(Math.round(bitmap.getWidth() * scale), (int) size.width);
        int scaledHeight = Math.max(Math.round(bitmap.getHeight() * scale), (int) size.height);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        Bitmap filled = Bitmap.createBitmap(scaled, (scaledWidth - (int) size.width) / 2,
                (scaledHeight - (int) size.height) / 2, (int) size.width, (int) size.height);
        return new BitmapDrawable(PokerApp.context().getResources(), filled);
    }

    private static Bitmap toBitmap(Drawable image) {
        if (image instanceof BitmapDrawable) {
            return ((BitmapDrawable) image).getBitmap();
        }
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        image.setBounds(0, 0, width, height);
        image.draw(canvas);
        return bitmap;
    }
}
