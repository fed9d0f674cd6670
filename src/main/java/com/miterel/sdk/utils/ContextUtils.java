package com.miterel.sdk.utils;

import android.app.Activity;

/**
 * Keeps the game's activity for the helpers that the game calls without one.
 */
public class ContextUtils {
    private static Activity activity;

    public static void init(Activity context) {
        activity = context;
    }

    public static Activity getActivity() {
        return activity;
    }
}
