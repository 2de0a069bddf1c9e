/*
 * Holds one blog prediction post as fixed values for the list.
 */
package data;

/**
 * One prediction post of the blog: its id fetches the content.
 */
public class PredictionPost {

    private final int id;
    private final String title;
    private final String image;
    private final String date;

    public PredictionPost(int id, String title, String image, String date) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /**
     * The date is kept as the given text; nothing here parses or formats it.
     */
    public String getDate() {
        return date;
    }
}
