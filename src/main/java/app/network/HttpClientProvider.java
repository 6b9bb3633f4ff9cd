/*
 * Lazily builds one process-wide OkHttpClient with a disk response cache and 10-second connect,
 * read and write timeouts. A body-level logging interceptor is added only when AppConfig.debugLog
 * is on.
 */
package app.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClientProvider {

    private static OkHttpClient client = null;

    public static OkHttpClient getClient(Context context) {
        // Double-checked locking: the outer test skips the lock once a client exists, and the
        // inner test stops a thread that waited on the lock from building a second client.
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    // 10 * 1024 * 1024 = 10,485,760 bytes in the app's cache directory. Only the
                    // first caller's Context is used, because later calls return the stored
                    // client.
                    Cache cache = new Cache(context.getCacheDir(), 10 * 1024 * 1024);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .cache(cache);
                    if (com.fentavo.eyesofgod.AppConfig.debugLog) {
                        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
                        loggingInterceptor.setLevel(LogLevel.BODY);
                        builder.addInterceptor(loggingInterceptor);
                    }
                    client = builder
                            .build();
                }
            }
        }
        return client;
    }
}
