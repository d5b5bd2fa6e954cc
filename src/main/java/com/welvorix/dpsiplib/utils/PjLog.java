/*
 * Thin wrapper over Android Log that writes every message under the one tag "PJSip", gated by a
 * static enabled flag.
 */
package com.welvorix.dpsiplib.utils;

import android.util.Log;

public final class PjLog {
    /**
     * Both methods check this flag and return without logging when it is false.
     */
    private static boolean enabled = true;

    /**
     * may use android.util.Log.println instead
     */
    public static void println(String message) {
        if (!enabled) return;

        Log.i("PJSip", message);
    }
    
    /**
     * level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
     */
    public static void log(int level, String message) {
        if (!enabled) return;
        // Levels outside 0 to 4 are dropped silently; for example, level 5 logs nothing.
        switch (level) {
        case 0:
        	// Joining the message to an empty string turns a null message into the text "null"
        	// rather than passing null to Log.
        	Log.v("PJSip", ""+message);
        	break;
        case 1:
        	Log.d("PJSip", ""+message);
        	break;
        case 2:
        	Log.i("PJSip", ""+message);
        	break;
        case 3:
        	Log.w("PJSip", ""+message);
        	break;
        case 4:
        	Log.e("PJSip", ""+message);
        	break;
        default:
        	break;
        }
    }
}
