/*
 * JUnit tests that drive the plugin's commands through the test server. Each test starts the
 * server with StatsSBTestBase.start, rewriting config.yml text first if needed, then feeds console
 * lines to run and compares the returned output. As the expected lines show, "as <player>" issues
 * a command as that player, and each output line is tagged with who received it, such as [Alice],
 * [console], [board] or [tab].
 */
package io.calvanix.statssb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.calvanix.statssb.stat.StatType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

public class CommandsTest extends StatsSBTestBase {

    /**
     * Expected text for any refused command; [StatsSB] is the messages prefix.
     */
    private static final String NO_PERMISSION = "[StatsSB] You do not have permission to do that.";

    @Test
    void statsShowsOwnAndAnotherPlayersStats() throws Exception {
        start(true);
        run("join Alice", "join Bob", "kill Bob Alice");
        // Ranks read #0 because no leaderboard rebuild has run yet. K/D 1.0 is one kill over zero
        // deaths.
        assertEquals(List.of("[Alice] ---------- Stats of Alice ----------", "[Alice] Kills: 1 (#0)", "[Alice] Deaths: 0 (#0)",
                "[Alice] K/D: 1.0", "[Alice] Streak: 1"), run("as Alice stats"));
        assertTrue(run("as Alice stats Bob").contains("[Alice] Deaths: 1 (#0)"));
        assertEquals(List.of("[Alice] [StatsSB] Nobody has no stats."), run("as Alice stats Nobody"));
        assertEquals(List.of("[Alice] [StatsSB] Correct Usage: /stats (player)"), run("as Alice stats Bob Bob"));
        assertEquals(List.of("[console] [StatsSB] This command can only be run by a player."), run("stats"));
    }

    @Test
    void statsCanBeTurnedOffInTheConfig() throws Exception {
        // Each edit is an old=>new text replacement applied to the shipped config.yml before the
        // server starts.
        start(true, "stats-command:\n  enabled: true=>stats-command:\n  enabled: false");
        run("join Alice");
        assertEquals(List.of("[Alice] This Command is not Enabled!"), run("as Alice stats"));
    }

    @Test
    void toggleScoreboardTurnsTheBoardOffAndOn() throws Exception {
        start(true);
        run("join Alice");
        assertEquals(List.of("[Alice] [StatsSB] Scoreboard toggled off."), run("as Alice togglescoreboard"));
        // [board] none means the player has no stats sidebar.
        assertEquals(List.of("[board] none"), run("board Alice"));
        assertEquals(List.of("[Alice] [StatsSB] Scoreboard toggled on."), run("as Alice tsb"));
        assertEquals("[board] Stats", run("board Alice").get(0));
    }

    @Test
    void toggleScoreboardIsRefusedWhenTheServerDisablesTheBoard() throws Exception {
        start(true, "scoreboard:\n  enabled: true=>scoreboard:\n  enabled: false");
        run("join Alice");
        assertEquals(List.of("[board] none"), run("board Alice"));
        assertEquals(List.of("[Alice] [StatsSB] The scoreboard is disabled on this server."), run("as Alice togglescoreboard"));
    }

    @Test
    void leaderboardListsPlayersInRankOrder() throws Exception {
        // Shortening the update interval lets the wait below cover a leaderboard rebuild.
        start(true, "update-interval: 60=>update-interval: 1");
        run("join Alice", "join Bob", "join Carol");
        // kill takes the victim first: Alice kills Bob three times, Bob kills Alice once and Carol
        // kills Bob twice. That gives kills of Alice 3, Carol 2 and Bob 1, and Bob 5 deaths.
        run("kill Bob Alice", "kill Bob Alice", "kill Bob Alice", "kill Alice Bob", "kill Bob Carol", "kill Bob Carol", "wait 60");
        assertEquals(List.of("[Alice] ---------- Top Kills ----------", "[Alice] #1 Alice - 3", "[Alice] #2 Carol - 2",
                "[Alice] #3 Bob - 1", "[Alice] ------------------------------"), run("as Alice leaderboard"));
        assertEquals("[Alice] #1 Bob - 5", run("as Alice lb deaths").get(1));
        // Alice's streak of 3 ended when Bob killed her, and Bob's streak of 1 ended when Carol
        // killed him, leaving Carol's 2 on top.
        assertEquals("[Alice] #1 Carol - 2", run("as Alice lb kill_streak").get(1));
        assertTrue(run("as Alice stats").contains("[Alice] Kills: 3 (#1)"));
        // The valid types are listed with a trailing comma and space after the last one.
        assertEquals(List.of("[Alice] [StatsSB] nonsense is not a valid StatType.", "[Alice] Valid Types are:",
                "[Alice] KILL, DEATH, KILL_STREAK, "), run("as Alice leaderboard nonsense"));
    }

    @Test
    void tabCompletionOffersSubcommandsTypesAndNothingWithoutPermission() throws Exception {
        start(true);
        run("join Alice", "join Bob", "op Alice");
        assertEquals(List.of("[tab] help, hologram"), run("tab Alice statssb h"));
        // The stat argument offers kills and deaths only, not the streak.
        assertEquals(List.of("[tab] kills, deaths"), run("tab Alice statssb set Bob "));
        assertEquals(List.of("[tab] Kill, Kill_streak"), run("tab Alice leaderboard K"));
        // Without permission Bob gets an empty list, printed as a bare tag.
        assertEquals(List.of("[tab] "), run("tab Bob statssb set "));
    }

    @Test
    void statssbAndHelpListTheCommandsTheSenderMayUse() throws Exception {
        start(true);
        run("join Alice", "join Bob", "op Alice");
        List<String> bob = run("as Bob statssb");
        // Bob is not an op, so he sees eight lines, and the reload command he may not use is left
        // out.
        assertEquals(8, bob.size());
        assertFalse(bob.toString().contains("/statssb reload"));
        List<String> alice = run("as Alice statssb help");
        assertTrue(alice.contains("[Alice] -  /statssb set <player> <StatType> <amount>"));
        assertEquals(alice, run("as Alice statssb"));
        assertEquals("[console] -  /statssb reload", run("statssb").get(1));
    }

    @Test
    void setAddAndRemoveChangeAStat() throws Exception {
        start(true);
        run("join Alice", "join Bob", "op Alice");
        // Trace: set to 5, add 2 gives 7, remove 3 gives 4.
        assertEquals(List.of("[Alice] [StatsSB] Set Bob's kills to 5."), run("as Alice statssb set Bob kills 5"));
        assertEquals(List.of("[Alice] [StatsSB] Added 2 kills to Bob, now 7."), run("as Alice statssb add Bob kills 2"));
        assertEquals(List.of("[Alice] [StatsSB] Removed 3 kills from Bob, now 4."),
                run("as Alice statssb remove Bob KILLS 3"));
        assertEquals(4, plugin().getPlayerData(Bukkit.getOfflinePlayer("Bob").getUniqueId()).getStat(StatType.KILL).getValue());
        // The statssb.add permission alone is enough to add, without op.
        assertEquals(List.of("[Carol] [StatsSB] Added 1 kills to Bob, now 5."),
                run("join Carol", "perm Carol statssb.add", "as Carol statssb add Bob kills 1"));
    }

    @Test
    void setAddAndRemoveRefuseBadInput() throws Exception {
        start(true);
        run("join Alice", "join Bob", "op Alice");
        // Each subcommand in turn refuses a non-number amount, an unknown player, an unknown type,
        // missing arguments and a sender without permission.
        for (String sub : List.of("set", "add", "remove")) {
            assertEquals(List.of("[Alice] [StatsSB] The amount must be a whole number."), run("as Alice statssb " + sub + " Bob kills x"));
            assertEquals(List.of("[Alice] [StatsSB] Player Nobody does not exist."), run("as Alice statssb " + sub + " Nobody kills 1"));
            assertEquals("[Alice] [StatsSB] foo is not a valid StatType.", run("as Alice statssb " + sub + " Bob foo 1").get(0));
            assertTrue(run("as Alice statssb " + sub + " Bob").get(0).contains("Correct Usage: /statssb " + sub));
            assertEquals(List.of("[Bob] " + NO_PERMISSION), run("as Bob statssb " + sub + " Alice kills 1"));
        }
        // Bob's kills stay 0, so no refused command changed them.
        assertEquals(0, plugin().getPlayerData(Bukkit.getOfflinePlayer("Bob").getUniqueId()).getStat(StatType.KILL).getValue());
    }

    @Test
    void reloadRereadsTheConfig() throws Exception {
        start(true);
        run("join Alice");
        Path config = folder.toPath().resolve("plugins/StatsSB/config.yml");
        // The title is changed on disk while the server runs. Bob, without permission, cannot
        // reload; the console can.
        Files.writeString(config, Files.readString(config).replace("&b&lStats", "New Title"));
        assertEquals(List.of("[Bob] " + NO_PERMISSION), run("join Bob", "as Bob statssb reload"));
        assertEquals(List.of("[console] [StatsSB] Configuration reloaded."), run("statssb reload"));
        // After the reload, the board of the already joined Alice carries the new title.
        assertEquals("[board] New Title", run("board Alice").get(0));
    }
}
