package com.ralvatec.bone.API;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIBuilder {

    private static String baseUrl;
    private static Retrofit retrofit;

    /**
     * The server setting, R.string.server_url; BoneApplication sets it at start.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        retrofit = null;
    }

    /**
     * One Retrofit for the server, callbacks delivered on the main thread as on a device.
     */
    public static Retrofit Builder() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
        }
        return retrofit;
    }
}
