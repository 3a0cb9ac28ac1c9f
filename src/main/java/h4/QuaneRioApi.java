/*
 * A Retrofit interface for two POST calls. Each goes to a full URL given at call time, with a raw
 * string body and tenant, token, timeStamp, nonce, version and User-Agent headers. postAddQuestion
 * also adds a query map to the URL.
 */
package h4;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface QuaneRioApi {
    @POST
    Call<String> getQuestionList(@Body String body, @Url String url, @Header("tenant") String tenant, @Header("token") String token,
                                 @Header("timeStamp") String time, @Header("nonce") String nonce, @Header("version") String version,
                                 @Header("User-Agent") String userAgent);

    @POST
    Call<String> postAddQuestion(@Body String body, @Url String url, @QueryMap Map<String, String> params, @Header("tenant") String tenant,
                                 @Header("token") String token, @Header("timeStamp") String time, @Header("nonce") String nonce,
                                 @Header("version") String version, @Header("User-Agent") String userAgent);
}
