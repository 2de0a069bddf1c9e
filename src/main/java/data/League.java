/*
 * Holds one league season as the leagues API described it, fixed at construction. Being
 * Serializable, it can ride in an Intent extra, which works because every field is an int or a
 * String.
 */
package data;

import java.io.Serializable;

/**
 * One league season from the leagues API. Travels to MatchesActivity as the "league" extra.
 */
public class League implements Serializable {

    private final int id;
    private final int season;
    private final String name;
    private final String country;
    private final String countryCode;
    private final String seasonStart;
    private final String seasonEnd;
    private final String logo;

    /**
     * The getters return exactly what was passed here, null included, since nothing is checked or
     * converted.
     */
    public League(int id, int season, String name, String type, String country, String countryCode,
                  String seasonStart, String seasonEnd, String logo, String flag) {
        this.id = id;
        this.season = season;
        this.name = name;
        this.country = country;
        this.countryCode = countryCode;
        this.seasonStart = seasonStart;
        this.seasonEnd = seasonEnd;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public int getSeason() {
        return season;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The season's start and end stay as the API's text, so comparing them as dates needs parsing
     * first.
     */
    public String getSeasonStart() {
        return seasonStart;
    }

    public String getSeasonEnd() {
        return seasonEnd;
    }

    public String getLogo() {
        return logo;
    }
}
