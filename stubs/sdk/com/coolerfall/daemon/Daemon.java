// Stand-in for the coolerfall Daemon keep-alive library: records each keep-alive request.
package com.coolerfall.daemon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Daemon {
    private static final List<String> requests = new ArrayList<>();

    /** Keeps the service alive, checking every interval seconds. */
    public static synchronized void a(Context context, Class<?> service, int interval) {
        requests.add(service.getName() + ":" + interval);
    }

    /** Requests so far, each "service class:interval seconds". */
    public static synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }
}
