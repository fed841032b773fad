package io.calvanix.statssb.utils;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.files.ConfigFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Utilities {

    /**
     * Makes the player findable by name through StatsSB.getPlayerData(String).
     */
    public static void addToPlayerMaps(StatsSB plugin, PlayerData playerData) {
        plugin.getPlayerNameMap().put(playerData.getName(), playerData);
    }

    public static boolean containsString(String string, List<String> list) {
        for (String entry : list) {
            if (entry.equalsIgnoreCase(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when world filtering is on and the player's world is not an enabled one.
     */
    public static boolean checkEnabledLocation(StatsSB plugin, Player player) {
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        return !configFile.isDisableCertainWorlds() || containsString(player.getWorld().getName(), configFile.getEnabledWorlds());
    }

    /**
     * Resolves the tokens the plugin's own placeholders left, through PlaceholderAPI for the
     * online player when that plugin is loaded.
     */
    public static String replacePlaceholders(StatsSB plugin, PlayerData playerData, String string, boolean translateColors) {
        if (translateColors) {
            string = ChatColor.translateAlternateColorCodes('&', string);
        }
        Player player = Bukkit.getPlayer(playerData.getUuid());
        if (player == null || !string.contains("%") || plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
            return string;
        }
        return PlaceholderAPI.setPlaceholders(player, string);
    }

    public static void saveFile(File file, FileConfiguration configuration) {
        try {
            configuration.save(file);
        } catch (IOException ex) {
            StatsSB.getInstance().getLogger().warning("Could not save " + file.getName() + ": " + ex.getMessage());
        }
    }

    public static void reloadBoard(StatsSB plugin, StatType statType) {
        plugin.getLeaderboards().get(statType).build();
    }

    /**
     * The word after the amount: " Kill" for "1", " Kills" for any other amount.
     */
    public static String plural(String amount, String word) {
        return " " + word + ("1".equals(amount) ? "" : "s");
    }

    public static String getLBTitle(StatsSB plugin, StatType statType) {
        return plugin.getFileUtil().getConfigFile().getLeaderboardTitle(statType);
    }
}
