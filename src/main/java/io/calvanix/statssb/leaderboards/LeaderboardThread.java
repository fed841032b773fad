/*
 * Runs a repeating server task that counts down one step per run. When the count reaches zero, it
 * asks each leaderboard in the plugin's map to rebuild if its stats changed, logs whether each one
 * was rebuilt or skipped, and restarts the count. The constructor starts the task right away.
 */
package io.calvanix.statssb.leaderboards;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.utils.DebugLogger;

import org.bukkit.scheduler.BukkitTask;

public class LeaderboardThread {
    private final StatsSB plugin;
    private BukkitTask updateTask;
    private final int timeBetweenUpdates;
    private int updateTimeLeft = 0;

    public LeaderboardThread(StatsSB plugin, int timeBetweenUpdates) {
        this.plugin = plugin;
        this.timeBetweenUpdates = timeBetweenUpdates;
        start();
    }

    /**
     * Returns early if a timer already exists, so a second timer never runs alongside the first
     * one.
     */
    private void start() {
        if (updateTask != null) {
            return;
        }

        updateTimeLeft = timeBetweenUpdates;
        // The task waits 20 ticks before its first run and then repeats every 20 ticks.
        updateTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            // With timeBetweenUpdates 5, the first rebuild happens on the sixth run. After that it
            // happens every fifth run, because the reset value is decremented in the same run.
            if (updateTimeLeft <= 0) {
                for (Leaderboard leaderboard : plugin.getLeaderboards().values()) {
                    boolean changed = leaderboard.buildIfChanged();
                    if (!changed) {
                        DebugLogger.logDebugMessage("&cLeaderboard: " + leaderboard.getStatType().name() + " Unchanged, Skipping");
                        continue;
                    }
                    DebugLogger.logDebugMessage("&cLeaderboard: " + leaderboard.getStatType().name() + " Rebuilding.");
                }
                updateTimeLeft = timeBetweenUpdates;
            }
            updateTimeLeft--;
        }, 20L, 20L);
    }

    public void cancel() {
        updateTask.cancel();
    }

    public int getUpdateTimeLeft() {
        return updateTimeLeft;
    }
}
