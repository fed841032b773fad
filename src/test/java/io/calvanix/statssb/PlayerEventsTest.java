/*
 * Tests join, quit, death and world-change handling. Joining registers PlayerData and a stats
 * board, and quitting puts the main scoreboard back. Deaths update kills, deaths and streaks and
 * fire PlayerStreakBrokeEvent. Worlds outside the enabled set get neither a board nor death
 * counting.
 */
package io.calvanix.statssb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.events.PlayerStreakBrokeEvent;
import io.calvanix.statssb.stat.StatType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

public class PlayerEventsTest extends StatsSBTestBase {

    /**
     * Reads a stat of a known player by name; the cast unboxes the result of getValue to int.
     */
    private int stat(String name, StatType statType) {
        return (Integer) plugin().getPlayerData(Bukkit.getOfflinePlayer(name).getUniqueId()).getStat(statType).getValue();
    }

    @Test
    void joinStoresThePlayerAndShowsTheBoardUntilQuit() throws Exception {
        start(true);
        run("join Alice");
        PlayerData alice = plugin().getPlayerData(Bukkit.getOfflinePlayer("Alice").getUniqueId());
        assertNotNull(alice);
        // Lookup by name and by UUID give the same PlayerData object.
        assertSame(alice, plugin().getPlayerData("Alice"));
        // A fresh player's board shows ranks of #0 until a rebuild, and K/D 0.0 with no kills.
        assertEquals(List.of("[board] Stats", "[board] Alice", "[board] ", "[board] Kills: 0 (#0)", "[board] Deaths: 0 (#0)",
                "[board] K/D: 0.0", "[board] Streak: 0"), run("board Alice"));

        Player player = Bukkit.getPlayer("Alice");
        run("quit Alice");
        assertSame(Bukkit.getScoreboardManager().getMainScoreboard(), player.getScoreboard());
    }

    /**
     * Records every PlayerStreakBrokeEvent in order, so the test can pick one by index.
     */
    public static class StreakListener implements Listener {
        final List<PlayerStreakBrokeEvent> events = new ArrayList<>();

        @EventHandler
        public void onStreakBroke(PlayerStreakBrokeEvent event) {
            events.add(event);
        }
    }

    @Test
    void aDeathCountsForVictimAndKillerAndBreaksTheStreak() throws Exception {
        start(true);
        StreakListener listener = new StreakListener();
        Bukkit.getPluginManager().registerEvents(listener, plugin());
        // kill takes the victim first, so Alice kills Bob twice, giving her 2 kills and a streak
        // of 2.
        run("join Alice", "join Bob", "kill Bob Alice", "kill Bob Alice");
        assertEquals(2, stat("Alice", StatType.KILL));
        assertEquals(2, stat("Alice", StatType.KILL_STREAK));

        // Bob now kills Alice: her streak drops to 0, and Bob has 1 kill and 2 deaths.
        run("kill Alice Bob", "wait 20");
        assertEquals(1, stat("Alice", StatType.DEATH));
        assertEquals(0, stat("Alice", StatType.KILL_STREAK));
        assertEquals(1, stat("Bob", StatType.KILL));
        assertEquals(2, stat("Bob", StatType.DEATH));
        assertTrue(run("board Bob").contains("[board] Deaths: 2 (#0)"));

        // Index 2 is the third event. Bob's two deaths each fired one first, so the event fires
        // even for a streak of 0, and this one carries Alice's broken streak of 2.
        PlayerStreakBrokeEvent event = listener.events.get(2);
        assertEquals("Bob", event.getKiller().getName());
        assertEquals("Alice", event.getVictim().getName());
        assertEquals(2, event.getStreak());
    }

    @Test
    void aSelfKillCountsADeathAndNoKill() throws Exception {
        start(true);
        run("join Alice", "kill Alice Alice");
        assertEquals(1, stat("Alice", StatType.DEATH));
        assertEquals(0, stat("Alice", StatType.KILL));
    }

    @Test
    void outsideTheEnabledWorldsThereIsNoBoardAndNoDeathCount() throws Exception {
        start(true, "disable-certain-worlds: false=>disable-certain-worlds: true");
        // world_nether is outside the enabled worlds once disable-certain-worlds is on.
        run("join Alice", "join Bob", "world Alice world_nether");
        assertEquals(List.of("[board] none"), run("board Alice"));
        assertEquals(List.of("[Alice] [StatsSB] The scoreboard is disabled in this world."), run("as Alice togglescoreboard"));

        // A death there counts for neither Alice nor her killer Bob.
        run("kill Alice Bob");
        assertEquals(0, stat("Alice", StatType.DEATH));
        assertEquals(0, stat("Bob", StatType.KILL));

        run("world Alice world");
        assertEquals("[board] Stats", run("board Alice").get(0));
    }
}
