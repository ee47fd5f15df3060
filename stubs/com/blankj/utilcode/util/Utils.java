// Stand-in for Utils of the com.blankj.utilcode library (the served one is AndroidX only).
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    /**
     * Keeps the application context.
     */
    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
