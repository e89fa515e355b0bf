/*
 * Builds Retrofit service proxies for the backend, sharing one Retrofit instance whose converter
 * hands back raw response bodies as strings.
 */
package com.js.najeekcustomer.network;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Read from the JVM system property api.base_url when it is set; Retrofit resolves relative
     * paths against it, so it must end with a slash.
     */
    private static String BASE_URL = System.getProperty("api.base_url", "https://backend.example/");
    private static Retrofit retrofit = null;


    public static ApiInterface getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // HEADERS level logs request and response lines and headers but no bodies; the three
        // listed headers are masked in the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        interceptor.redactHeader("Authorization");
        interceptor.redactHeader("Cookie");
        interceptor.redactHeader("x-access-token");

        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .addInterceptor(interceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // Retrofit is built lazily on the first call and reused on every later one.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit.create(ApiInterface.class);
    }
}
