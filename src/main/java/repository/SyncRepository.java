/*
 * Static holder for the shared API, settings and database. init fills all three, and before it
 * runs they are null.
 */
package repository;

import api.ApiService;

import app.dream.com.data.db.ZalDB;

import cache.CacheManager;

/**
 * Holds the API, settings and database that ZalApp hands it at start.
 */
public class SyncRepository {
    private static ApiService apiService;
    private static CacheManager cacheManager;
    private static ZalDB database;

    /**
     * Calling init again replaces all three references; the tests check that they are the same
     * instances ZalApp exposes.
     */
    public static void init(ApiService apiService, CacheManager cacheManager, ZalDB database) {
        SyncRepository.apiService = apiService;
        SyncRepository.cacheManager = cacheManager;
        SyncRepository.database = database;
    }
}
