/*
 * Prints the same command list as the base command: players see three general commands plus admin
 * lines filtered by permission, and other senders see a fixed list of four admin lines. It keeps
 * no plugin reference and reads no arguments. getPermission returns null, so no node is declared
 * for it. Tab completion returns null.
 */
package io.calvanix.statssb.commands.sb;

import io.calvanix.statssb.commands.Subcommand;
import io.calvanix.statssb.utils.Permission;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SBHelpSubcommand implements Subcommand {

    public String getHelp() {
        return "This is the help command.";
    }
    public String getUsage() {
        return "help";
    }

    @Override
    public Permission getPermission() {
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        // Only a Player sender gets the general commands and the permission checks; every other
        // sender falls to the console list.
        if (sender instanceof Player) {
            sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Stats Scoreboard Commands" + ChatColor.DARK_GRAY + " ----------");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "Optional () Required <>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  ");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/stats (player)");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/togglescoreboard");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/leaderboard (StatType)");
            // Each admin line is gated on its own node, so the list shrinks to the commands this
            // player may use.
            if (Permission.hasPermission(sender, Permission.RELOAD))
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
            if (Permission.hasPermission(sender, Permission.HOLOGRAM))
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb hologram <create/delete> " + ChatColor.GRAY + "<name> <kill/death>");
            if (Permission.hasPermission(sender, Permission.DISPLAYS))
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb displays");
            if (Permission.hasPermission(sender, Permission.SET))
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb set " + ChatColor.GRAY + "<player> <StatType> <amount>");
            if (Permission.hasPermission(sender, Permission.ADD))
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb add " + ChatColor.GRAY + "<player> <StatType> <amount>");
            if (Permission.hasPermission(sender, Permission.REMOVE))
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb remove " + ChatColor.GRAY + "<player> <StatType> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  ");
        } else {
            ///
            /// CONSOLE MESSAGE
            ///
            sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " StatsSB Console Commands" + ChatColor.DARK_GRAY + " ----------");
            // These four lines are sent unconditionally; hologram and displays are left out
            // because those subcommands require a player.
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb set " + ChatColor.GRAY + "<player> <StatType> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb add " + ChatColor.GRAY + "<player> <StatType> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb remove " + ChatColor.GRAY + "<player> <StatType> <amount>");

        }
        // The closing separator is sent after both branches.
        sender.sendMessage(ChatColor.DARK_GRAY + "-----------------------------------------------");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        return null;
    }
}
