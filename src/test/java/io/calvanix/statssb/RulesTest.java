/*
 * Tests the Leaderboard change check and PlayerData's placeholder replacement directly, on objects
 * from the running plugin.
 */
package io.calvanix.statssb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.leaderboards.Leaderboard;
import io.calvanix.statssb.stat.StatType;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

public class RulesTest extends StatsSBTestBase {

    @Test
    void aLeaderboardRebuildsOnlyWhenItsStatsChanged() throws Exception {
        start(true);
        Leaderboard kills = plugin().getLeaderboards().get(StatType.KILL);
        run("join Alice", "join Bob");
        // No stat has changed yet, so there is nothing to rebuild.
        assertFalse(kills.buildIfChanged());

        run("kill Bob Alice");
        // A kill makes the next call rebuild and report true, and the following call finds nothing
        // new.
        assertTrue(kills.buildIfChanged());
        assertFalse(kills.buildIfChanged());
        PlayerData alice = plugin().getPlayerData(Bukkit.getOfflinePlayer("Alice").getUniqueId());
        assertEquals(1, alice.getStat(StatType.KILL).getRank());
        assertEquals(1, kills.getTop(1).size());
        assertEquals(1, kills.getTop(5).get(alice));
    }

    @Test
    void placeholdersFillInStatsRatioAndColours() throws Exception {
        start(true);
        PlayerData data = new PlayerData(plugin(), UUID.randomUUID());
        data.setName("Dave");
        data.setStat(StatType.KILL, 1234);
        // Kills of 1234 print as 1,234, K/D with no deaths equals the kills, rank stays #0 without
        // a rebuild, and &a becomes §a.
        assertEquals("§aDave 1,234 1234.0 #0", data.replacePlaceholders("&a%player% %kills% %kd% %rank%"));

        data.setStat(StatType.KILL, 7);
        data.setStat(StatType.DEATH, 2);
        // Deaths go 2, 3, then back to 2, so K/D is 7 / 2 = 3.5, and an unknown placeholder is
        // left as written.
        data.addStat(StatType.DEATH, 1);
        data.removeStat(StatType.DEATH, 1);
        assertEquals("3.5 %unknown%", data.replacePlaceholders("%kd% %unknown%"));
        assertEquals("Dave has 7", data.replacePlaceholders("%user% has %kills% kills", 10));
    }
}
