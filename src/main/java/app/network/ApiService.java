/*
 * Declares the Retrofit calls this client makes, each returning an unparsed ResponseBody that runs
 * only when the Call is executed or enqueued. The four GET calls send their arguments as URL query
 * parameters under gamepro-participle. The ten form POST calls all go to one path, and each sends
 * a single form field named body. The Java method name therefore does not select an endpoint: only
 * the body string differs between them, such as the JSON that PostBodyBuilder produces.
 */
package app.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Relative path, resolved against the Retrofit base URL; changing it moves every POST call at
     * once.
     */
    public static final String API_POST_REQUEST = "gamepro/request2";

    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null.
     */
    @GET("gamepro-participle/saveToken")
    Call<ResponseBody> saveToken(@Query("cid") String cid, @Query("ime") String ime);

    @GET("gamepro-participle/findAdviceList")
    Call<ResponseBody> findAdviceList(@Query("userId") String userId, @Query("beginDate") String beginDate,
                                      @Query("dateSize") String dateSize);

    @GET("gamepro-participle/readAdvice")
    Call<ResponseBody> readAdvice(@Query("adviceId") String adviceId, @Query("userId") String userId,
                                        @Query("oldDriverId") String oldDriverId);

    @GET("gamepro-participle/pay")
    Call<ResponseBody> pay(@Query("cid") String cid, @Query("content") String content);

    /** request2 请求方式**/
    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> checkUser(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> sendSmsCode(@Field("body") String body);
    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> verifyCode(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> register(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> login(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> checkSession(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> findTeamOrders(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> getUserInfo(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> placeOrder(@Field("body") String body);

    @FormUrlEncoded
    @POST(API_POST_REQUEST)
    Call<ResponseBody> queryOrder(@Field("body") String body);
}
