/*
 * Holds one Context in a static field for code that has none passed in; it is null until
 * setContext runs.
 */
package com.l308.appbuilder.utils;

import android.content.Context;

public class ContextManager {
    private static Context context = null;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextManager.context = context;
    }


}
