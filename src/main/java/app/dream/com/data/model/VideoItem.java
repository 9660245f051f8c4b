/*
 * Immutable description of the item to play, handed around as one value whose four fields are
 * fixed at construction.
 */
package app.dream.com.data.model;

/**
 * What is playing: its URL, title, logo and start time in milliseconds.
 */
public class VideoItem {
    public final String url;
    public final String title;
    public final String logo;
    /**
     * Position to seek to before playing; 0 starts at the beginning.
     */
    public final int playerTime;

    public VideoItem(String url, String title, String logo, int playerTime) {
        this.url = url;
        this.title = title;
        this.logo = logo;
        this.playerTime = playerTime;
    }
}
