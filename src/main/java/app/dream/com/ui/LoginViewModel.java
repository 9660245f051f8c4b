/*
 * Turns one login request into a series of Resource states on LiveData for the login screen to
 * observe. login must be called on the main thread because it uses setValue, while the Retrofit
 * callbacks use postValue, which works from any thread. A non-2xx reply or an empty body goes
 * through onFailure, so every failure ends as ERROR with a NewLogin whose status is 0.
 */
package app.dream.com.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.dream.com.data.model.Resource;
import app.dream.com.data.model.login.NewLogin;

import repository.DataRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the login call and publishes LOADING, then SUCCESS with the panel's answer or ERROR with a
 * NewLogin whose message says what failed.
 */
public class LoginViewModel extends ViewModel {
    private final MutableLiveData<Resource<NewLogin>> loginResult = new MutableLiveData<>();

    public LiveData<Resource<NewLogin>> getLoginResult() {
        return loginResult;
    }

    public void login(String pin) {
        // LOADING is published at once, before the request is queued, so the screen can show
        // progress.
        loginResult.setValue(new Resource<>(Resource.Status.LOADING, null));
        DataRepository.login(pin, new Callback<NewLogin>() {
            @Override
            public void onResponse(Call<NewLogin> call, Response<NewLogin> response) {
                if (response.isSuccessful() && response.body() != null) {
                    loginResult.postValue(new Resource<>(Resource.Status.SUCCESS, response.body()));
                } else {
                    // Reusing onFailure means a 404, for example, ends as ERROR with the message
                    // "Login failed: HTTP 404".
                    onFailure(call, new Exception("Login failed: HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<NewLogin> call, Throwable t) {
                // Status 0 marks a failure on this side. The message is null when the Throwable
                // carries none.
                loginResult.postValue(new Resource<>(Resource.Status.ERROR, new NewLogin(0, t.getMessage())));
            }
        });
    }
}
