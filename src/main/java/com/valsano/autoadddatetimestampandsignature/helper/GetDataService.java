package com.valsano.autoadddatetimestampandsignature.helper;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app-data document: settings banners, transfer and update prompts, and the other apps.
 */
public interface GetDataService {

    @GET("data.json")
    Call<RetroResponse> getAllData();
}
