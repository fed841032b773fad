package io.calvanix.statssb.board;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.utils.files.ConfigFile;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player's sidebar scoreboard: the config's title and lines, refreshed by a repeating task.
 */
public class Board {

    // The longest text a sidebar line may hold.
    private static final int LINE_LIMIT = 40;

    private final StatsSB plugin;
    private final PlayerData playerData;

    private boolean toggledOn = true;
    private boolean allowed = true;
    private BukkitTask updateTask;

    public Board(StatsSB plugin, PlayerData playerData) {
        this.plugin = plugin;
        this.playerData = playerData;
    }

    /**
     * Shows the board when the scoreboard is enabled, the board is toggled on and allowed, and the
     * player is online. A board already shown is replaced.
     */
    public void start() {
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        Player player = Bukkit.getPlayer(playerData.getUuid());
        if (!configFile.isScoreboardEnabled() || !toggledOn || !allowed || player == null) {
            return;
        }
        remove();
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = scoreboard.registerNewObjective("statssb", "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.setDisplayName(configFile.getScoreboardTitle());
        update(scoreboard, objective);
        player.setScoreboard(scoreboard);
        long interval = configFile.getScoreboardUpdateInterval();
        updateTask = new BukkitRunnable() {
            @Override
            public void run() {
                update(scoreboard, objective);
            }
        }.runTaskTimer(plugin, interval, interval);
    }

    private void update(Scoreboard scoreboard, Objective objective) {
        List<String> lines = playerData.replacePlaceholders(plugin.getFileUtil().getConfigFile().getScoreboardLines(), LINE_LIMIT);
        for (String entry : scoreboard.getEntries()) {
            scoreboard.resetScores(entry);
        }
        int score = lines.size();
        for (String line : lines) {
            // Equal lines would share one entry, so repeats are told apart by an invisible reset.
            while (scoreboard.getEntries().contains(line)) {
                line += ChatColor.RESET;
            }
            objective.getScore(line).setScore(score--);
        }
    }

    /**
     * Stops the refresh and gives the player the server's main scoreboard back.
     */
    public void remove() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        Player player = Bukkit.getPlayer(playerData.getUuid());
        if (player != null) {
            player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        }
    }

    public void restart() {
        remove();
        start();
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isToggledOn() {
        return toggledOn;
    }

    public void setToggledOn(boolean toggledOn) {
        this.toggledOn = toggledOn;
    }
}
