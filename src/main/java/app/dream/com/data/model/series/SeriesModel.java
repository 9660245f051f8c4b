/*
 * Room entity for one series. ContentDao.updateSelectedEpisode writes selectedEpisode to record
 * which episode of the season was playing.
 */
package app.dream.com.data.model.series;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored series; selectedEpisode is the index in its season of the episode last played.
 */
@Entity
public class SeriesModel {
    @PrimaryKey
    public int id;
    public String name;
    public String logo;
    /**
     * Zero-based: after the third episode of a season has played, the test expects 2.
     */
    public int selectedEpisode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
