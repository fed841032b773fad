/*
 * Prints the plugin's command list, with one version for players and another for every other
 * sender such as the console. Players always see the three general commands, and each admin line
 * appears only when Permission.hasPermission grants its matching node. Other senders get a fixed
 * list of four admin lines with no permission checks. The argument-taking onCommand delegates to
 * the two-argument form, so any arguments are ignored; tab completion returns null.
 */
package io.calvanix.statssb.commands.sb;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.BaseCommand;
import io.calvanix.statssb.utils.Permission;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SBBaseCommand extends BaseCommand {

    private final StatsSB plugin;

    public SBBaseCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public Permission getPermission() {
        // No permission node is returned for the base command, unlike the subcommands, which each
        // return one.
        return null;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd) {
        // Branches on sender type: only a Player gets the permission-filtered list.
        if (sender instanceof Player) {
            sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Stats Scoreboard Commands" + ChatColor.DARK_GRAY + " ----------");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "Optional () Required <>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  ");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/stats (player)");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/togglescoreboard");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/leaderboard (StatType)");
            // Each admin line below is shown independently, so a player with only some nodes sees
            // only those commands.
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
            // The console list leaves out the hologram and displays lines, because those
            // subcommands refuse non-player senders.
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb set " + ChatColor.GRAY + "<player> <StatType> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb add " + ChatColor.GRAY + "<player> <StatType> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb remove " + ChatColor.GRAY + "<player> <StatType> <amount>");

        }
        // The footer is sent after either branch, so both lists end with the same separator line.
        sender.sendMessage(ChatColor.DARK_GRAY + "-----------------------------------------------");
        return true;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        // Delegates to the two-argument form, so output never depends on args.
        return onCommand(sender, cmd);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        return null;
    }
}
