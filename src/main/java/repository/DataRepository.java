/*
 * Static holder that ZalApp fills at start with the API, settings and database, and the one place
 * that makes the login request. init must run before login; otherwise apiService and cacheManager
 * are null and login throws a NullPointerException.
 */
package repository;

import api.ApiService;

import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.login.NewLogin;

import cache.CacheManager;

import retrofit2.Callback;

/**
 * Holds the API, settings and database that ZalApp hands it at start, and makes the login call.
 */
public class DataRepository {
    private static ApiService apiService;
    private static CacheManager cacheManager;
    private static ZalDB database;

    public static void init(ApiService apiService, CacheManager cacheManager, ZalDB database) {
        DataRepository.apiService = apiService;
        DataRepository.cacheManager = cacheManager;
        DataRepository.database = database;
    }

    /**
     * Logs in with the pin and the stored Ethernet MAC; the callback runs on OkHttp's thread.
     */
    public static void login(String pin, Callback<NewLogin> callback) {
        // enqueue returns at once and the reply comes only through the callback. The MAC is read
        // from settings on every call, not passed in by the caller.
        apiService.login(pin, cacheManager.getEthernetMac()).enqueue(callback);
    }
}
