// Stand-in for the Bukkit API's Objective (stubs/: not the real server).
package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Objective {
    private final Scoreboard board;
    private final String name;
    private volatile String displayName;
    final Map<String, Integer> scores = new ConcurrentHashMap<>();

    Objective(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
        this.displayName = name;
    }

    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplayName() { return displayName; }

    public void setDisplaySlot(DisplaySlot slot) {
        board.slots.values().removeIf(o -> o == this);
        if (slot != null) board.slots.put(slot, this);
    }

    public Score getScore(String entry) { return new Score(this, entry); }

    /**
     * The objective keeps working after this call here, whereas Bukkit's throws
     * IllegalStateException on any further use.
     */
    public void unregister() {
        board.objectives.remove(name, this);
        board.slots.values().removeIf(o -> o == this);
    }
}
