/*
 * Wraps one FileConfiguration and reads each setting on every call, caching nothing, so results
 * always follow the object it was given. Missing numbers fall back to the defaults written here;
 * missing booleans read as false and missing lists as empty.
 */
package io.calvanix.statssb.utils.files;

import io.calvanix.statssb.stat.StatType;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Typed access to config.yml. Single texts come back with & colours translated; lists come back
 * as written, since their callers replace placeholders and colours themselves.
 */
public class ConfigFile {

    private final FileConfiguration config;

    public ConfigFile(FileConfiguration config) {
        this.config = config;
    }

    /**
     * A missing key gives "" rather than null, e.g. "&aTop" comes back as "§aTop".
     */
    private String color(String path) {
        return ChatColor.translateAlternateColorCodes('&', config.getString(path, ""));
    }

    public boolean isDebug() {
        return config.getBoolean("debug");
    }

    public boolean isUpdateChecking() {
        return config.getBoolean("update-checking");
    }

    public String getUpdateUrl() {
        // No default, so null when the key is missing; checkForUpdate passes it to URI.create.
        return config.getString("update-url");
    }

    public boolean isDisableCertainWorlds() {
        return config.getBoolean("disable-certain-worlds");
    }

    public List<String> getEnabledWorlds() {
        // Utilities.checkEnabledLocation compares these with world names ignoring case.
        return config.getStringList("enabled-worlds");
    }

    public boolean isScoreboardEnabled() {
        return config.getBoolean("scoreboard.enabled");
    }

    public int getScoreboardUpdateInterval() {
        // Default 20 when missing; Board uses it as both the delay and the period of its repeating
        // task, in ticks.
        return config.getInt("scoreboard.update-interval", 20);
    }

    public String getScoreboardTitle() {
        return color("scoreboard.title");
    }

    public List<String> getScoreboardLines() {
        // Returned raw; Board passes them to PlayerData.replacePlaceholders together with its
        // LINE_LIMIT.
        return config.getStringList("scoreboard.lines");
    }

    public String getScoreboardToggleOn() {
        return color("scoreboard.toggle-on");
    }

    public String getScoreboardToggleOff() {
        return color("scoreboard.toggle-off");
    }

    public boolean isStatsCommandEnabled() {
        return config.getBoolean("stats-command.enabled");
    }

    public boolean isStatsCommandEnablePermission() {
        return config.getBoolean("stats-command.enable-permission");
    }

    public List<String> getStatsCommandMessage() {
        return config.getStringList("stats-command.message");
    }

    public int getLeaderboardUpdateInterval() {
        // Default 60; StatsSB passes it to LeaderboardThread at enable and again on reload.
        return config.getInt("leaderboard.update-interval", 60);
    }

    public int getLeaderboardNumberOfPlayers() {
        return config.getInt("leaderboard.number-of-players", 10);
    }

    public String getLeaderboardTitle(StatType statType) {
        // The key uses the enum name, e.g. leaderboard.titles.KILL, not the common name "kills".
        return color("leaderboard.titles." + statType.name());
    }

    public List<String> getLeaderboardMessage() {
        return config.getStringList("leaderboard.message");
    }

    public String getLeaderboardPlayerFormat() {
        return color("leaderboard.player-format");
    }

    public int getHologramNumberOfPlayers() {
        // Default 10 when missing.
        return config.getInt("holograms.number-of-players", 10);
    }

    public String getHologramKillsTitle() {
        return color("holograms.kills-title");
    }

    public String getHologramDeathsTitle() {
        return color("holograms.deaths-title");
    }

    public String getHologramPlayerFormat() {
        return color("holograms.player-format");
    }
}
