/*
 * Holds one bitmap together with its path and name.
 */
package com.cyretia.pdfdoc;

import android.graphics.Bitmap;

public class ImageItem {
    Bitmap bitmap;

    String path;

    String name;

}
