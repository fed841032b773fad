/*
 * Tests the hologram commands against the imitation HolographicDisplays API. Here run("holograms")
 * prints each live hologram's world and position, followed by its indented text lines. Holograms
 * are created and deleted by command, saved to holograms.yml and rebuilt on restart. They are
 * refreshed by the update timer and refused when the hologram plugin is absent.
 */
package io.calvanix.statssb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.Test;

public class HologramTest extends StatsSBTestBase {

    @Test
    void createdHologramsShowTheLeaderboardUntilDeleted() throws Exception {
        start(true, "update-interval: 60=>update-interval: 1");
        run("join Alice", "join Bob", "op Alice", "kill Bob Alice");
        assertEquals(List.of("[Alice] [StatsSB] Hologram top created."), run("as Alice statssb hologram create top kill"));
        // The text is a title, a blank line and one line per player, with Kill for a count of 1
        // and Kills otherwise.
        assertEquals(List.of("[holograms] world 0.0 65.0 0.0", "[holograms]   Top Kills", "[holograms]   ",
                "[holograms]   #1 Alice - 1 Kill", "[holograms]   #2 Bob - 0 Kills"), run("holograms"));
        Path file = folder.toPath().resolve("plugins/StatsSB/holograms.yml");
        // The type is stored by its plural key, kills, even though the command said kill.
        assertTrue(Files.readString(file).contains("type: kills"));
        assertEquals("[Alice] -  Name: top Type: kills", run("as Alice statssb displays").get(1));

        run("kill Bob Alice", "wait 100");
        // Alice's second kill reaches the hologram once the update timer has run.
        assertEquals("[holograms]   #1 Alice - 2 Kills", run("holograms").get(3));

        assertEquals(List.of("[Alice] [StatsSB] Hologram top already exists."), run("as Alice statssb hologram create top death"));
        assertEquals("[Alice] [StatsSB] nonsense is not a valid StatType.", run("as Alice statssb hologram create x nonsense").get(0));

        restart();
        assertEquals("[holograms]   #1 Alice - 2 Kills", run("holograms").get(3));

        // Players are not carried over a restart, so Alice must join and be made op again.
        run("join Alice", "op Alice");
        assertEquals(List.of("[Alice] [StatsSB] Hologram top deleted."), run("as Alice statssb hologram delete top"));
        assertEquals(List.of(), run("holograms"));
        assertFalse(Files.readString(file).contains("top"));
        assertEquals(List.of("[Alice] [StatsSB] Hologram top does not exist."), run("as Alice statssb hologram delete top"));
    }

    @Test
    void aHologramInAWorldThatIsNotLoadedSkipsOnlyThatOne() throws Exception {
        start(true, "update-interval: 60=>update-interval: 1");
        run("join Alice", "join Bob", "kill Bob Alice");
        Files.writeString(folder.toPath().resolve("plugins/StatsSB/holograms.yml"), "holograms:\n"
                + "  gone: {type: kills, location: {world: deleted_world, x: 0.0, y: 64.0, z: 0.0}}\n"
                + "  top: {type: kills, location: {world: world, x: 1.0, y: 64.0, z: 1.0}}\n");
        restart();
        assertEquals("[holograms]   #1 Alice - 1 Kill", run("holograms").get(3));
        run("join Alice", "join Bob", "kill Bob Alice", "wait 120");
        // Updates keep running afterwards, so the skipped hologram does not stop the timer.
        assertEquals("[holograms]   #1 Alice - 2 Kills", run("holograms").get(3));
    }

    @Test
    void rebuildsLeaveOneUpdateTimer() throws Exception {
        start(true);
        run("join Alice", "join Bob", "op Alice", "kill Bob Alice", "as Alice statssb hologram create top kill", "wait 20");
        long tasks = Bukkit.getScheduler().getPendingTasks().stream().filter(BukkitTask::isSync).count();
        run("statssb reload", "statssb reload", "wait 150");
        // Two reloads leave the count of pending sync tasks as it was, so each rebuild replaces
        // the update timer instead of adding one.
        assertEquals(tasks, Bukkit.getScheduler().getPendingTasks().stream().filter(BukkitTask::isSync).count());
    }

    @Test
    void hologramCommandsNeedTheHologramPlugin() throws Exception {
        // The false flag starts the server without the hologram plugin.
        start(false);
        run("join Alice", "op Alice");
        assertEquals(List.of("[Alice] [StatsSB] Holographic Displays cannot be found on this server."),
                run("as Alice statssb hologram create top kill"));
        assertEquals(List.of("[Alice] [StatsSB] Holographic Displays cannot be found on this server."), run("as Alice statssb displays"));
        // For the console, the player check comes before the hologram plugin check.
        assertEquals(List.of("[console] [StatsSB] This command can only be run by a player."), run("statssb hologram create top kill"));
    }
}
