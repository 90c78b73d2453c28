package com.valsano.autoadddatetimestampandsignature.helper;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app-data server, reading JSON with Gson. Callbacks run on the
 * main thread, as Retrofit does on Android (it only detects Android on a Dalvik VM).
 */
public class RetrofitClientInstance {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
