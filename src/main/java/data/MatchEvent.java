/*
 * Holds one timeline event as fixed values plus two writable score fields, so the timeline can be
 * built first and the scores filled in afterwards.
 */
package data;

/**
 * One timeline event, with the running score after it.
 */
public class MatchEvent {

    private final String elapsed;
    private final int teamId;
    private final String player;
    private final String assist;
    private final String type;
    private final String detail;
    /**
     * Both scores start at 0 and change only through their setters, so an event whose score was
     * never set reads 0–0.
     */
    private int homeScore;
    private int awayScore;

    public MatchEvent(String elapsed, int teamId, String player, String assist, String type, String detail) {
        this.elapsed = elapsed;
        this.teamId = teamId;
        this.player = player;
        this.assist = assist;
        this.type = type;
        this.detail = detail;
    }

    public String getElapsed() {
        return elapsed;
    }

    /**
     * To tell whether the event belongs to the home or the away side, compare this id with the
     * fixture's team ids.
     */
    public int getTeamId() {
        return teamId;
    }

    public String getPlayer() {
        return player;
    }

    public String getAssist() {
        return assist;
    }

    public String getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }
}
