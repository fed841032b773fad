/*
 * Reads config.yml into a ConfigFile and hands messages.yml to MessageHandler, at construction and
 * again on each reload. A file missing from the plugin's data folder is first copied out of the
 * plugin jar.
 */
package io.calvanix.statssb.utils.files;

import io.calvanix.statssb.StatsSB;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads config.yml and messages.yml from the data folder, writing out the defaults on first start.
 */
public class FileUtil {

    private final StatsSB plugin;
    private ConfigFile configFile;

    public FileUtil(StatsSB plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        configFile = new ConfigFile(load("config.yml"));
        MessageHandler.load(load("messages.yml"));
    }

    private FileConfiguration load(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            // The false flag leaves an existing file untouched, so only absent files get the
            // defaults.
            plugin.saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public ConfigFile getConfigFile() {
        return configFile;
    }
}
