/*
 * Room entity for one episode, tied to its series and season by the text columns that
 * ContentDao.getEpisodesBySeason filters on. playerTime holds the resume point.
 */
package app.dream.com.data.model.series.Episodes;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored episode of one season of a series; two episodes are equal when their ids are.
 */
@Entity
public class EpisodeModel {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String seriesId;
    public String season;
    public String name;
    public String url;
    public int playerTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getPlayerTime() {
        return playerTime;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two copies of one row stay equal after other fields change.
        // hashCode uses the same field, so sets and maps agree with equals.
        return o instanceof EpisodeModel && id.equals(((EpisodeModel) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
