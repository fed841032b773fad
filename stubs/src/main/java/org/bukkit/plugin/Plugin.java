// Stand-in for the Bukkit API's Plugin (stubs/: not the real server).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    String getName();
    File getDataFolder();
    Server getServer();
    Logger getLogger();
    PluginDescriptionFile getDescription();
}
