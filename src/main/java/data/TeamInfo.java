package data;

import java.io.Serializable;

/**
 * One side of a fixture. The score is the API's text, "null" before the match.
 */
public class TeamInfo implements Serializable {

    private final int id;
    private final String score;
    private final String name;
    private final String logo;

    public TeamInfo(int id, String score, String name, String logo) {
        this.id = id;
        this.score = score;
        this.name = name;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
