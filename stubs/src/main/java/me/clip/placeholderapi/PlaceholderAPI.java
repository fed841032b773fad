// Stand-in for PlaceholderAPI's PlaceholderAPI (stubs/: not the real plug-in).
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

/** Replaces %player_name% (when a player is given) and translates &amp; colour codes. */
public final class PlaceholderAPI {
    private PlaceholderAPI() {}

    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null) return null;
        if (player != null) text = text.replace("%player_name%", player.getName());
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        if (text == null) return null;
        List<String> out = new ArrayList<>();
        for (String s : text) out.add(setPlaceholders(player, s));
        return out;
    }
}
