// Stand-in for the Bukkit API's Player (stubs/: not the real server).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends CommandSender, OfflinePlayer {
    World getWorld();
    /** A new Location on each call. */
    Location getLocation();
    boolean isOp();
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard board);
    boolean hasMetadata(String key);
    Player getKiller();
    boolean isOnline();
}
