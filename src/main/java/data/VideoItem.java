/*
 * Holds one video list entry as four fixed strings.
 */
package data;

/**
 * One video of a list; its video value fetches the embed link.
 */
public class VideoItem {

    private final String video;
    private final String title;
    private final String date;
    private final String image;

    public VideoItem(String video, String title, String date, String image) {
        this.video = video;
        this.title = title;
        this.date = date;
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The date and image stay as the given text; nothing here formats or loads them.
     */
    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
