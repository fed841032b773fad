package io.calvanix.statssb.utils;

import io.calvanix.statssb.StatsSB;

import org.bukkit.ChatColor;

public class DebugLogger {

    /**
     * Logs the message, with & colours translated, only when debug is on in the config.
     */
    public static void logDebugMessage(String message) {
        StatsSB plugin = StatsSB.getInstance();
        if (plugin == null || !plugin.getFileUtil().getConfigFile().isDebug()) {
            return;
        }
        plugin.getLogger().info(ChatColor.translateAlternateColorCodes('&', message));
    }
}
