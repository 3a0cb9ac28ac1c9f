package http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galvovex.lvliang.common.SessionUtils;
import com.galvovex.lvliang.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import callback.HttpCallback;
import crypto.EncryptUtils;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * The app's one HTTP client. Every request goes to the URL it is given, except that the system
 * property {@link #SERVER_PROPERTY}, when set (e.g. "http://127.0.0.1:8080"), replaces the scheme,
 * host and port of every request. Callbacks arrive on the main looper.
 */
public class HttpManager {
    public static final String SERVER_PROPERTY = "lvliang.server";
    private static final String API_URL = "https://h5.newsapp.example/api/";
    private static final int MAX_RETRY = 2;
    private static HttpManager instance;

    /** 0 before a request is sent, 1 while it runs, 2 once it has answered, 3 once it has failed. */
    public int requestState;
    /** How many times a failed request has been sent again; no more than MAX_RETRY. */
    public int retryCount;
    private String token;
    /** The server setting that the token was issued under; a token belongs to its server. */
    private String tokenServer;
    private final Retrofit retrofit;
    private final Api api;

    interface Api {
        @GET
        Call<String> get(@Url String url, @Tag Signature signature);

        @POST
        Call<String> post(@Url String url, @Body String body, @Tag Signature signature);

        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);
    }

    /** Asks the client to sign the request: key from the token and path, over data. */
    static class Signature {
        final String path;
        final String data;

        Signature(String path, String data) {
            this.path = path;
            this.data = data;
        }
    }

    private HttpManager() {
        Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder().url(target(request.url()));
            Signature signature = request.tag(Signature.class);
            if (signature != null) {
                String current = token();
                try {
                    builder.header("token", current).header("sign", EncryptUtils.sign(StringUtils.buildSignKey(current, signature.path), signature.data));
                } catch (java.security.GeneralSecurityException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(builder.build());
        }).build();
        retrofit = new Retrofit.Builder().baseUrl(API_URL).client(client).callbackExecutor(main::post)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
        api = retrofit.create(Api.class);
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    static HttpUrl target(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private String tokenUrl() {
        return API_URL + "getToken?deviceID=" + SessionUtils.getDeviceId();
    }

    /** The remembered token, fetched first when there is none from this server; runs on the client thread. */
    private synchronized String token() throws IOException {
        if (token == null || !Objects.equals(tokenServer, System.getProperty(SERVER_PROPERTY))) {
            Response<String> response = api.get(tokenUrl(), null).execute();
            if (!response.isSuccessful()) {
                throw new IOException("token: HTTP " + response.code());
            }
            remember(response.body());
        }
        return token;
    }

    private synchronized void remember(String issued) {
        token = issued;
        tokenServer = System.getProperty(SERVER_PROPERTY);
    }

    public Call get(String url, HttpCallback callback) {
        return enqueue(api.get(url, null), callback);
    }

    /** Posts to url, signed over signData with a key made from the token and path. */
    public Call post(String path, String url, String signData, HttpCallback callback) {
        return enqueue(api.post(url, signData, new Signature(path, signData)), callback);
    }

    /** Gets url, signed over signData with a key made from the token and path. */
    public Call getWithSign(String path, String url, String signData, HttpCallback callback) {
        return enqueue(api.get(url, new Signature(path, signData)), callback);
    }

    public Call post(String url, HashMap<String, String> params, HttpCallback callback) {
        return enqueue(api.post(url, params, new HashMap<>()), callback);
    }

    public Call postSigned(String url, HashMap<String, String> params, HashMap<String, String> headers, String nonce, String token, HttpCallback callback) {
        HashMap<String, String> sent = new HashMap<>(headers);
        sent.put("nonce", nonce);
        sent.put("token", token);
        return enqueue(api.post(url, params, sent), callback);
    }

    /** Fetches a fresh token from the server, remembers it and hands it on. */
    public Call getToken(HttpCallback callback) {
        return enqueue(api.get(tokenUrl(), null), new HttpCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Object result) {
                remember((String) result);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Object message) {
                callback.onFail(message);
            }
        });
    }

    /**
     * The columns below cid, rowNumber at a time after versionNo, of the given resource type. The
     * array holds the running call, replaced when the request is sent again; nothing is delivered
     * once the activity is finishing.
     */
    public Call[] getColumnList(Activity activity, int cid, int versionNo, String resourceType, int rowNumber, int timeout, HttpCallback callback) {
        Call<String> call = api.get(API_URL + "getColumnList?sid=SITE_ID&cid=" + cid + "&versionNo=" + versionNo
                + "&resourceType=" + resourceType + "&rowNumber=" + rowNumber, null);
        call.timeout().timeout(timeout, TimeUnit.SECONDS);
        Call[] calls = {call};
        enqueue(calls, new HttpCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Object result) {
                if (!activity.isFinishing()) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Object message) {
                if (!activity.isFinishing()) {
                    callback.onFail(message);
                }
            }
        });
        return calls;
    }

    private Call enqueue(Call<String> call, HttpCallback callback) {
        return enqueue(new Call[]{call}, callback)[0];
    }

    /** Sends calls[0]; a failure that was not cancelled is sent again while retries are left. */
    private Call[] enqueue(Call[] calls, HttpCallback callback) {
        requestState = 1;
        callback.onStart();
        ((Call<String>) calls[0]).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    requestState = 2;
                    callback.onSuccess(response.body());
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (requestState == 1 && !call.isCanceled() && retryCount < MAX_RETRY) {
                    retryCount++;
                    calls[0] = call.clone();
                    ((Call<String>) calls[0]).enqueue(this);
                    return;
                }
                requestState = 3;
                callback.onFail(t.getMessage());
            }
        });
        return calls;
    }
}
