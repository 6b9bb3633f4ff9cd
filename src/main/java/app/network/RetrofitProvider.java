/*
 * Lazily builds one Retrofit instance from AppConfig.serverUrl and the shared OkHttpClient, then
 * creates typed service proxies from it.
 */
package app.network;

import android.content.Context;

import retrofit2.Retrofit;

public class RetrofitProvider {
    private static Retrofit retrofit = null;

    public static <T> T createService(Context context, Class<T> service) {

        if (retrofit == null) {
            synchronized (RetrofitProvider.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(com.fentavo.eyesofgod.AppConfig.serverUrl)
                            .client(HttpClientProvider.getClient(context))
                            .build();

                }
            }
        }
        // Each call returns a new proxy, but all of them share one client, cache and base URL.
        return retrofit.create(service);
    }
}
