// Stand-in for the coolerfall Daemon keep-alive library: the device never ends a service, so there is nothing to keep alive.
package com.coolerfall.daemon;

import android.content.Context;
import android.util.Log;

public class Daemon {
    /** Keeps the service alive, checking every interval seconds. */
    public static void run(Context context, Class<?> service, int interval) {
        // Only logs; the library starts a native process that restarts the service.
        Log.d("Daemon", "keep alive " + service.getName() + " every " + interval + " s");
    }
}
