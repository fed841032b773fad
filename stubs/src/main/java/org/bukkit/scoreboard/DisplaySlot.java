// Stand-in for the Bukkit API's DisplaySlot (stubs/: not the real server).
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR, PLAYER_LIST, BELOW_NAME }
