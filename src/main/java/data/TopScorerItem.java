/*
 * Holds one player's season figures from the top-scorer list, fixed at construction. Every value
 * is a string, so sorting or summing needs parsing first, and "--" won't parse as a number.
 */
package data;

/**
 * One player of the top-scorer list. Every value is the API's text, with "--" for a missing stat.
 */
public class TopScorerItem {

    private final String playerName;
    private final String playerDetail;
    /**
     * The team id is text here while TeamInfo holds its id as an int, so matching a scorer to a
     * fixture side needs a conversion, e.g. "33" against 33.
     */
    private final String teamId;
    private final String teamName;
    private final String appearances;
    /**
     * Goals, assists and conceded goals arrive as separate strings, so a ratio such as goals per
     * appearance has to parse both values and skip "--".
     */
    private final String goalsTotal;
    private final String assists;
    private final String goalsConceded;
    private final String shotsOn;
    private final String shotsTotal;
    private final String penaltyWon;
    private final String penaltyCommitted;
    private final String penaltyScored;
    private final String penaltyMissed;
    private final String penaltySaved;
    /**
     * Card counts are text too, so "--" means there is no figure, not zero.
     */
    private final String yellowCards;
    private final String redCards;

    /**
     * The nineteen arguments are all strings and easy to swap. Each value is stored under the
     * field of the same name, except position, which goes into playerDetail.
     */
    public TopScorerItem(String playerId, String playerName, String position, String nationality,
                         String teamId, String teamName, String appearances, String goalsTotal,
                         String assists, String goalsConceded, String shotsOn, String shotsTotal,
                         String penaltyWon, String penaltyCommitted, String penaltyScored,
                         String penaltyMissed, String penaltySaved, String yellowCards, String redCards) {
        this.playerName = playerName;
        this.playerDetail = position;
        this.teamId = teamId;
        this.teamName = teamName;
        this.appearances = appearances;
        this.goalsTotal = goalsTotal;
        this.assists = assists;
        this.goalsConceded = goalsConceded;
        this.shotsOn = shotsOn;
        this.shotsTotal = shotsTotal;
        this.penaltyWon = penaltyWon;
        this.penaltyCommitted = penaltyCommitted;
        this.penaltyScored = penaltyScored;
        this.penaltyMissed = penaltyMissed;
        this.penaltySaved = penaltySaved;
        this.yellowCards = yellowCards;
        this.redCards = redCards;
    }

    public String getPlayerName() {
        return playerName;
    }

    /** The player's position, shown after the name. */
    public String getPlayerDetail() {
        return playerDetail;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getAppearances() {
        return appearances;
    }

    public String getGoalsTotal() {
        return goalsTotal;
    }

    public String getAssists() {
        return assists;
    }

    public String getGoalsConceded() {
        return goalsConceded;
    }

    public String getShotsOn() {
        return shotsOn;
    }

    public String getShotsTotal() {
        return shotsTotal;
    }

    public String getPenaltyWon() {
        return penaltyWon;
    }

    public String getPenaltyCommitted() {
        return penaltyCommitted;
    }

    public String getPenaltyScored() {
        return penaltyScored;
    }

    public String getPenaltyMissed() {
        return penaltyMissed;
    }

    public String getPenaltySaved() {
        return penaltySaved;
    }

    public String getYellowCards() {
        return yellowCards;
    }

    public String getRedCards() {
        return redCards;
    }
}
