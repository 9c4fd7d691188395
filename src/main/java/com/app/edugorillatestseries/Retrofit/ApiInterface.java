package com.app.edugorillatestseries.Retrofit;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The backend's calls; every body comes back as the plain string.
 */
public interface ApiInterface {

    /**
     * The url may be absolute or relative to base_url.
     */
    @GET
    Call<String> makeGetRequest(@Url String url);

    @GET("api/profile_card")
    Call<String> getProfileCard();

    @POST("api/upcoming_tests")
    Call<String> getUpcomingTest(@Body RequestBody body);

    /**
     * Takes no arguments. The session is named only by the Cookie header that ApiClient adds.
     */
    @POST("api/logout")
    Call<String> Logout();
}
