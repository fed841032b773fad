package io.calvanix.statssb.commands.stats;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.BaseCommand;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.utils.files.ConfigFile;
import io.calvanix.statssb.utils.files.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implementation of BaseCommand for the Stats command.
 *
 */
public class StatsBaseCommand extends BaseCommand {
    private final StatsSB plugin;

    public StatsBaseCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public Permission getPermission() {
        // This returns no permission. Access is checked inside onCommand instead, and only when
        // the config turns that check on.
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd) {
        // The no-argument form is passed an empty array, so it takes the sender's own-stats path.
        return onCommand(sender, cmd, new String[0]);
    }

    /**
     * The logic for this command.
     * The method will check if the command sender is an instance of player, if it is not the method will return true.
     * Then, it will check if the stats command is enabled in the config, if it is not the method will return true.
     * Then it will check if the player has permission to run the command, if it does not the method will return true.
     * Then it will check if there is too many args, if it detects this the method will send the usage to the command sender and return true.
     * Then it will check if there are no args, if this is the case the method will send the command sender their personal stats and return true.
     * If the stats command is being run on another player who has no PlayerData then the method will send the command sender a message stating the player has no stats. It will return true.
     * If this check is passed it will display the requested player's stats and return true.
     * @param sender CommandSender who is running the command, passed to catch player running commands
     * @param cmd command object for this command
     * @param args String array containing the args after the base command.
     * @return true no matter if the command is run or not
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }

        Player player = (Player) sender;
        // Own data is fetched before the config checks, but it is only used when no target name is
        // given.
        PlayerData playerData = plugin.getPlayerData(player.getUniqueId());

        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        if (!configFile.isStatsCommandEnabled()) {
            player.sendMessage(ChatColor.RED + "This Command is not Enabled!");
            return true;
        }

        // The STATS permission is only required when the config enables it. Otherwise any player
        // may run the command.
        if (configFile.isStatsCommandEnablePermission() && !Permission.hasPermission(sender, Permission.STATS)) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.NO_PERMISSION));
            return true;
        }

        // At most one argument, the target's name, is accepted.
        if (args.length >= 2) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.STATS_COMMAND_USAGE));
            return true;
        }
        if (args.length == 0) {
            // Placeholders are replaced on the whole list and then again on each line, so every
            // line goes through a second replacement pass.
            List<String> list = playerData.replacePlaceholders(configFile.getStatsCommandMessage());
            List<String> translatedColors = new ArrayList<>();
            for (String stringToTranslate : list) {
                translatedColors.add(playerData.replacePlaceholders(stringToTranslate));
            }
            // PlaceholderAPI is only called when that plugin is loaded. Otherwise lines carry only
            // this plugin's own placeholders.
            if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
                List<String> papiList = new ArrayList<>();
                for (String stringToTranslate : translatedColors) {
                    papiList.add(PlaceholderAPI.setPlaceholders(player, stringToTranslate));
                }
                translatedColors = papiList;
            }
            // The array is sized from list, which has the same number of lines as
            // translatedColors.
            player.sendMessage(translatedColors.toArray(new String[list.size()]));
            return true;
        }
        String targetPlayer = args[0];
        // The name is turned into a UUID through the offline-player lookup, so a target who is not
        // online can still be shown.
        PlayerData targetSBPlayer = plugin.getPlayerData(Bukkit.getOfflinePlayer(targetPlayer).getUniqueId());

        // A name with no PlayerData gets the no-stats message instead of an empty stats list.
        if (targetSBPlayer == null) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.STATS_COMMAND_NO_STATS).replace("%name%", args[0]));
            return true;
        }
        // The target's lines get a single replacement pass, unlike the own-stats path above.
        List<String> list = configFile.getStatsCommandMessage();
        List<String> translatedColors = new ArrayList<>();
        for (String stringToTranslate : list) {
            translatedColors.add(targetSBPlayer.replacePlaceholders(stringToTranslate));
        }
        // PlaceholderAPI is resolved against the target player, online or not, not the sender.
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            List<String> papiList = new ArrayList<>();
            for (String stringToTranslate : translatedColors) {
                papiList.add(PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(targetPlayer), stringToTranslate));
            }
            translatedColors = papiList;
        }
        player.sendMessage(translatedColors.toArray(new String[list.size()]));
        return true;
    }

    /**
     * No tab completion for this function
     *
     * @param sender CommandSender who is running the command
     * @param cmd command object for this command
     * @param args String array containing the args after the base command.
     * @return will always return null
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        return null;
    }
}
