/*
 * Builds the Retrofit clients through which the app calls its partner API. getClient lazily makes
 * one shared Retrofit on the partner base address, and getAPI caches one ApiInterface on it, while
 * getRetroAPI and getApiInterface create a new interface over that shared Retrofit on each call.
 * The dummy and offer variants build a whole new Retrofit and OkHttpClient on every call. Every
 * base address passes through serverUrl and every client comes from buildClient.
 */
package com.zenlezo.webServices;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitExecuter {
    private static ApiInterface networkAPI;
    /**
     * Built once; setting it back to null, as AppTestSupport does by reflection, makes the next
     * getClient read the server setting again.
     */
    private static Retrofit retrofit1 = null;


    public static Retrofit getClient() {
        if (retrofit1 == null) {


            // The server setting is read only here, when the shared client is first built; a later
            // change has no effect while retrofit1 is set.
            retrofit1 = new Retrofit.Builder().baseUrl(serverUrl("http://172.16.0.9/PROJECTS/ExampleProject/trunk/api/partner/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildClient()).build();

        }
        return retrofit1;
    }


    public static ApiInterface getAPI() {
        if (networkAPI == null) {
            networkAPI = getClient().create(ApiInterface.class);
        }
        return networkAPI;


    }

    public ApiInterface getRetroAPI() {
        return getClient().create(ApiInterface.class);


    }

    public static ApiInterface getApiInterface() {
        return getClient().create(ApiInterface.class);
    }

    public static ApiInterface getApiInterfaceDummy() {
        return new Retrofit.Builder().baseUrl(serverUrl(WebRequest.LIVE_Dummy_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildClient()).build().create(ApiInterface.class);
    }

    public static ApiInterface getApiInterfaceForOffer() {
        return new Retrofit.Builder().baseUrl(serverUrl(WebRequest.LIVE_URL_OFFER))
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildClient()).build().create(ApiInterface.class);
    }

    /**
     * The setting "zenlezo.server" (scheme, host and port, e.g. http://127.0.0.1:8080) points the address at
     * another server and keeps its path; without it the given address stays.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("zenlezo.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    public static OkHttpClient buildClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Request bodies carry passwords and OTPs, so only request lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Connect and read timeouts are 30 seconds each; the write timeout keeps OkHttp's default.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS);


        return clientBuilder.build();
    }


}
