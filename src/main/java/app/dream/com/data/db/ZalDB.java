/*
 * Room database holding the movies, series and episode tables behind a single DAO, ContentDao;
 * ZalApp builds it under the name "zal".
 */
package app.dream.com.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;

@Database(entities = {MoviesModel.class, SeriesModel.class, EpisodeModel.class}, version = 1, exportSchema = false)
public abstract class ZalDB extends RoomDatabase {
    public abstract ContentDao getDao();
}
