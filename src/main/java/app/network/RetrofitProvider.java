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
                            .baseUrl("http://203.0.113.20/")
                            .client(HttpClientProvider.getClient(context))
                            .a();

                }
            }
        }
        return retrofit.create(service);
    }
}
