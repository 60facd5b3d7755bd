/* Stand-in for the IGAWorks SDK: logs the session calls it is given. */
package com.igaworks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IGAWorks";

    /**
     * Only logs, so no session is tracked or sent.
     */
    public static void autoSessionTracking(Application application) {
        Log.i(TAG, "autoSessionTracking " + application.getPackageName());
    }

    public static void startSession(Context context) {
        Log.i(TAG, "startSession " + context.getClass().getSimpleName());
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }
}
