/*
 * Holds one lineup entry as display text, fixed at construction.
 */
package data;

/**
 * One player of a lineup; substitutes' names start with "(Sub) ".
 */
public class LineupPlayer {

    private final String playerName;
    private final String number;
    private final String position;

    public LineupPlayer(String teamId, String playerId, String playerName, String number, String position) {
        this.playerName = playerName;
        this.number = number;
        this.position = position;
    }

    /**
     * For a substitute this includes the six-character "(Sub) " prefix, so the bare name is
     * substring(6).
     */
    public String getPlayerName() {
        return playerName;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }
}
