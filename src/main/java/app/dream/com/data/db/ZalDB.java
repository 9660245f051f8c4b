package app.dream.com.data.db;

import androidx.room.RoomDatabase;

import j1.ContentDao;

/**
 * Room generates the implementation of this class and of getDao.
 */
public abstract class ZalDB extends RoomDatabase {
    public abstract ContentDao getDao();
}
