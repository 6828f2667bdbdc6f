/*
 * Builds one shared Retrofit ProductApi on an OkHttp client and keeps it in a static field, so
 * every later call returns the same instance. An interceptor can send each request to another
 * server, keeping the request's path and query. Response bodies become strings, org.json objects
 * or Gson-built types, depending on the declared return type.
 */
package app.gs1.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the one ProductApi. The system property "catalog.url" (for example
 * http://127.0.0.1:8080), when set, points every request at that server instead of the host the
 * request names. Callbacks run on the main thread, which the screens update from.
 */
public final class ApiClient {
    /**
     * Null until the first getModalApiService call builds it.
     */
    private static ProductApi apiService;

    private ApiClient() {
    }

    public static ProductApi getModalApiService(Context context) {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                String catalogUrl = System.getProperty("catalog.url");
                // The property is read on every request, so setting or clearing it later takes
                // effect without rebuilding the client.
                if (catalogUrl != null) {
                    HttpUrl target = HttpUrl.get(catalogUrl);
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
                }
                return chain.proceed(request);
            }).build();
            apiService = new Retrofit.Builder()
                    .baseUrl(AppConfig.getBaseURL() + "/")
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(new JsonObjectConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ProductApi.class);
        }
        return apiService;
    }

    /**
     * Reads an org.json.JSONObject body, which Gson does not build.
     */
    private static final class JsonObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null makes Retrofit try the next factory, which is Gson.
            if (type != JSONObject.class) {
                return null;
            }
            return body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    // Wrapping the error as an IOException sends malformed or empty bodies to the
                    // call's onFailure.
                    throw new IOException(e);
                }
            };
        }
    }
}
