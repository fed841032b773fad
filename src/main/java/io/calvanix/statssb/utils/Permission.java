/*
 * Maps each permission to its node text; hasPermission tests a sender against that node.
 */
package io.calvanix.statssb.utils;

import org.bukkit.command.CommandSender;

/**
 * The plugin's permission nodes, as declared in plugin.yml.
 */
public enum Permission {
    ADMIN("statssb.admin"),
    LEADERBOARD("statssb.leaderboard"),
    RELOAD("statssb.reload"),
    HOLOGRAM("statssb.hologram"),
    DISPLAYS("statssb.displays"),
    SET("statssb.set"),
    ADD("statssb.add"),
    REMOVE("statssb.remove"),
    STATS("statssb.stats"),
    TOGGLE_SCOREBOARD("statssb.togglescoreboard");

    private final String node;

    Permission(String node) {
        this.node = node;
    }

    public String getNode() {
        return node;
    }

    public static boolean hasPermission(CommandSender sender, Permission permission) {
        // Passes the node to the sender's own check; StatsSB.isAllowed tests for a null permission
        // before calling, since getNode needs a value.
        return sender.hasPermission(permission.getNode());
    }
}
