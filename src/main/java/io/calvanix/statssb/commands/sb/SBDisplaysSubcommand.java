/*
 * Lists the holograms that the hologram manager currently holds, and only to players. onCommand
 * rejects non-player senders, more than two arguments, and servers where the plugin reports
 * Holographic Displays as unavailable. It then prints each hologram's id and the common name of
 * its stat type between a header and a footer line. Kill types are coloured green, death types red
 * and any other type dark aqua.
 */
package io.calvanix.statssb.commands.sb;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.Subcommand;
import io.calvanix.statssb.hologram.StatHologram;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.Permission;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SBDisplaysSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBDisplaysSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public String getHelp() {
        return "Shows current hologram displays from the plugin";
    }

    public String getUsage() {
        return "/statssb displays";
    }

    @Override
    public Permission getPermission() {
        return Permission.ADMIN;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&bStatsSB&3] &cCannot be run from console."));
            return true;
        }

        // args[0] is the subcommand word, so one extra argument is tolerated and ignored; only
        // three or more are refused.
        if (args.length > 2) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb deletedisplay <name>");
            return true;
        }

        // Checked before the manager is read, so the listing only runs when the plugin reports
        // hologram support.
        if (!plugin.isUseHolographicDisplays()) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Holographic Displays cannot be found on this server.");
            return true;
        }
        sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Holograms" + ChatColor.DARK_GRAY + " ----------");
        // Output order follows the iteration order of the manager's map values.
        for (StatHologram sbHolo : plugin.getHologramManager().getHolograms().values()) {
            String color;
            if (sbHolo.getStatType() == StatType.KILL) {
                color = "§a";
            } else if (sbHolo.getStatType() == StatType.DEATH) {
                color = "§c";
            } else {
                color = "§3";
            }
            sender.sendMessage(ChatColor.DARK_GRAY + "-  §7Name: §b" + sbHolo.getId() + " §7Type: " + color + sbHolo.getStatType().getCommonName());
        }
        sender.sendMessage(ChatColor.DARK_GRAY + "------------------------------");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        // An empty list gives no suggestions for any argument.
        return new ArrayList<>();
    }

}
