// Stand-in for the Bukkit API's Scoreboard (stubs/: not the real server).
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Scoreboard {
    final Map<String, Objective> objectives = new ConcurrentHashMap<>();
    final Map<DisplaySlot, Objective> slots = new ConcurrentHashMap<>();

    Scoreboard() {}

    /**
     * The criteria argument is ignored here, whereas Bukkit keeps it as the objective's criteria.
     */
    public Objective registerNewObjective(String name, String criteria) {
        Objective o = new Objective(this, name);
        if (objectives.putIfAbsent(name, o) != null) throw new IllegalArgumentException("Objective " + name + " already exists");
        return o;
    }

    public Objective getObjective(String name) { return objectives.get(name); }
    public Objective getObjective(DisplaySlot slot) { return slots.get(slot); }

    public Set<String> getEntries() {
        Set<String> s = new LinkedHashSet<>();
        for (Objective o : objectives.values()) s.addAll(o.scores.keySet());
        return s;
    }

    public void resetScores(String entry) {
        for (Objective o : objectives.values()) o.scores.remove(entry);
    }
}
