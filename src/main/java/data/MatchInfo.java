/*
 * Holds one fixture with both sides and its result, fixed at construction. As an Intent extra the
 * whole object is serialized, home and away TeamInfo included, so every field type must stay
 * Serializable or putting the extra fails.
 */
package data;

import java.io.Serializable;

/**
 * One fixture. Travels to MatchDetailActivity and its fragments as the "match" extra.
 */
public class MatchInfo implements Serializable {

    private final int matchId;
    /**
     * Each side's own score text lives in its TeamInfo. The half-time and full-time fields below
     * are separate text from the API.
     */
    private final TeamInfo homeTeam;
    private final TeamInfo awayTeam;
    private final String matchTime;
    private final String matchStatus;
    private final String stadium;
    private final String referee;
    /**
     * Scores stay as the API's text rather than numbers, so formatting or comparing them is left
     * to the caller.
     */
    private final String halfTimeScore;
    private final String fullTimeScore;

    public MatchInfo(int matchId, TeamInfo homeTeam, TeamInfo awayTeam, String matchTime, String matchStatus,
                     String stadium, String referee, String halfTimeScore, String fullTimeScore,
                     String extraTimeScore, String penaltyScore) {
        this.matchId = matchId;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.matchTime = matchTime;
        this.matchStatus = matchStatus;
        this.stadium = stadium;
        this.referee = referee;
        this.halfTimeScore = halfTimeScore;
        this.fullTimeScore = fullTimeScore;
    }

    public int getMatchId() {
        return matchId;
    }

    public TeamInfo getHomeTeam() {
        return homeTeam;
    }

    public TeamInfo getAwayTeam() {
        return awayTeam;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getStadium() {
        return stadium;
    }

    public String getReferee() {
        return referee;
    }

    public String getHalfTimeScore() {
        return halfTimeScore;
    }

    public String getFullTimeScore() {
        return fullTimeScore;
    }
}
