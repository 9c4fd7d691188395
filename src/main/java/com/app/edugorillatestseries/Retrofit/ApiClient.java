package com.app.edugorillatestseries.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.app.edugorillatestseries.Application.AppController;
import com.app.edugorillatestseries.Modals.Response;
import com.app.edugorillatestseries.R;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for the backend at base_url. Each request carries the session's
 * "cookie" from Prefs when one is set.
 */
public class ApiClient {

    /**
     * Shared, so every request goes through the one OkHttpClient and its interceptor.
     */
    private static ApiClient apiClient;

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Read on every request, so a cookie stored or cleared after the client is built
                // takes effect at once. An empty cookie sends no Cookie header.
                String cookie = Prefs.getString("cookie", "");
                if (!cookie.isEmpty())
                    request = request.newBuilder().header("Cookie", cookie).build();
                return chain.proceed(request);
            })
            .build();

    public static synchronized ApiClient getInstance() {
        if (apiClient == null)
            apiClient = new ApiClient();
        return apiClient;
    }

    /**
     * Every caller passes false; the flag changes nothing here.
     */
    public Retrofit getClient(boolean flag) {
        // A new Retrofit is built on each call, but it shares the one OkHttpClient. The scalars
        // converter hands bodies back as plain strings, which getResponseModal then parses.
        return new Retrofit.Builder()
                .baseUrl(AppController.getInstance().getString(R.string.base_url))
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                // Callbacks run on the main thread, where the views may be touched.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Parses a body returned by ApiInterface into the result/data envelope. Gson returns null for
     * a null body.
     */
    public static Response getResponseModal(String body) {
        return new Gson().fromJson(body, Response.class);
    }
}
