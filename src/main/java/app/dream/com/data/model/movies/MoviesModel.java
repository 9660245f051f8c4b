/*
 * Room entity for one movie row, keyed by id. PlayerExo reads it to start playback and writes
 * playerTime back through ContentDao.updateMoviePlayerTime.
 */
package app.dream.com.data.model.movies;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored movie; playerTime is where playback stopped, in milliseconds.
 */
@Entity
public class MoviesModel {
    @PrimaryKey
    public int id;
    public String name;
    public String logo;
    /**
     * An int of milliseconds tops out at 2,147,483,647, about 24.8 days.
     */
    public int playerTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getPlayerTime() {
        return playerTime;
    }
}
