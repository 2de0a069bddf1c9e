package data;

import java.io.Serializable;

/**
 * One news post. The list of them travels to BlogView as the trending extra.
 */
public class NewsItem implements Serializable {

    private final String title;
    private final String date;
    private final String description;
    private final String image;
    private final String readMore;

    public NewsItem(String title, String date, String description, String image, String readMore) {
        this.title = title;
        this.date = date;
        this.description = description;
        this.image = image;
        this.readMore = readMore;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /** The post's content as HTML. */
    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /** The post's web link. */
    public String getReadMore() {
        return readMore;
    }
}
