// Stand-in for the Bukkit API's OfflinePlayer (stubs/: not the real server).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
    String getName();
}
