/*
 * Declares the panel's one HTTP call for Retrofit: a GET to login that sends the code and the MAC
 * as query parameters.
 */
package api;

import app.dream.com.data.model.login.NewLogin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The panel's HTTP API, relative to the base URL in the string resource api_base_url.
 */
public interface ApiService {
    /**
     * Retrofit appends both values to the query string of the login path and turns the reply body
     * into a NewLogin.
     */
    @GET("login")
    Call<NewLogin> login(@Query("code") String code, @Query("mac") String mac);
}
