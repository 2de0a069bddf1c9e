/*
 * Holds one statistics row as three fixed strings.
 */
package data;

/**
 * One statistics row: the label and both teams' values.
 */
public class StatItem {

    private final String stat;
    /**
     * teamA and teamB are the two sides' values as text, e.g. a possession of "55%" stays a
     * string.
     */
    private final String teamA;
    private final String teamB;

    public StatItem(String stat, String teamA, String teamB) {
        this.stat = stat;
        this.teamA = teamA;
        this.teamB = teamB;
    }

    public String getStat() {
        return stat;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }
}
