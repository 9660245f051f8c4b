/*
 * Room DAO that PlayerExo uses to read a movie, a series or one season's episodes, and to write
 * back where playback stopped and which episode was playing. Each update matches rows by primary
 * key, and an id that matches no row changes nothing.
 */
package app.dream.com.data.db;

import androidx.room.Dao;
import androidx.room.Query;

import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;

import java.util.List;

/**
 * The player's reads and writes: the movie, series and season to play, and where playback stopped.
 */
@Dao
public interface ContentDao {
    /**
     * Returns null when no movie has this id.
     */
    @Query("SELECT * FROM MoviesModel WHERE id = :id")
    MoviesModel getMovie(int id);

    @Query("SELECT * FROM SeriesModel WHERE id = :id")
    SeriesModel getSeries(int id);

    /**
     * Both keys are compared as text because EpisodeModel stores them as strings. An unknown pair
     * gives an empty list, and with no ORDER BY the rows come in SQLite's scan order.
     */
    @Query("SELECT * FROM EpisodeModel WHERE seriesId = :seriesId AND season = :season")
    List<EpisodeModel> getEpisodesBySeason(String seriesId, String season);

    @Query("UPDATE MoviesModel SET playerTime = :playerTime WHERE id = :id")
    void updateMoviePlayerTime(int id, int playerTime);

    @Query("UPDATE SeriesModel SET selectedEpisode = :selectedEpisode WHERE id = :id")
    void updateSelectedEpisode(int id, int selectedEpisode);

    @Query("UPDATE EpisodeModel SET playerTime = :playerTime WHERE id = :id")
    void updateEpisodePlayerTime(int id, int playerTime);
}
