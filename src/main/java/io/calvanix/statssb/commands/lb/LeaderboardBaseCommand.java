/*
 * Handles the leaderboard command. A player names a stat type, or gets KILL by default, and
 * receives that stat's top entries formatted through the configured message lines. The argument is
 * matched first by StatType.matchStatType and then by common name, and an unknown argument gets a
 * list of every type instead. Tab completion offers the type names in capitalised form.
 * sendLeaderboard walks the configured lines and expands any line containing %players% into one
 * player-format line per ranked entry.
 */
package io.calvanix.statssb.commands.lb;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.BaseCommand;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.MathUtil;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.utils.Utilities;
import io.calvanix.statssb.utils.files.ConfigFile;
import io.calvanix.statssb.utils.files.MessageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 * Stats Leaderboard command class.
 */
public class LeaderboardBaseCommand extends BaseCommand {
    private final StatsSB plugin;


    public LeaderboardBaseCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public Permission getPermission() {
        return Permission.LEADERBOARD;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd) {
        // The argument-less form delegates with an empty array, so it shows the KILL board.
        return onCommand(sender, cmd, new String[0]);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        // Non-player senders such as the console only get the player-required message, because the
        // board is sent to a Player and its placeholders are resolved for one.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }
        Player player = (Player) sender;
        if (args.length == 0) {
            sendLeaderboard(player, StatType.KILL);
            return true;
        }
        // The lowercased input is tried as a StatType name first and as a common name second.
        String type = args[0].toLowerCase();
        StatType statType = StatType.matchStatType(type);
        if (statType == null) {
            statType = StatType.matchCommonNameStat(type);
        }

        if (statType == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PREFIX) + ChatColor.RED + type + ChatColor.GRAY + " is not a valid StatType." );
            StringBuilder types = new StringBuilder();
            // Builds a comma-separated list of all enum names; the list ends with a trailing ", ".
            for (StatType listedType : StatType.values()) {
                types.append(listedType.name()).append(", ");
            }
            sender.sendMessage(ChatColor.GRAY + "Valid Types are:");
            sender.sendMessage(ChatColor.AQUA + types.toString());
            return true;
        }

        sendLeaderboard(player, statType);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {

        if (args.length == 1) {

            List<String> names = new ArrayList<>();
            for (StatType type : StatType.values()) {
                // For example, KILL becomes "Kill". Bukkit's copyPartialMatches then keeps the
                // names that start with the typed prefix, ignoring case, and the result is sorted.
                names.add(StringUtils.capitalize(type.name().toLowerCase()));
            }

            List<String> newList = new ArrayList<>();
            StringUtil.copyPartialMatches(args[0], names, newList);
            Collections.sort(newList);
            return newList;
        }


        // No suggestions are offered beyond the first argument.
        return new ArrayList<>();

    }

    /**
     * Sends the board for statType to the player, using the config's message lines and its player
     * format.
     */
    public void sendLeaderboard(Player player, StatType statType) {
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();

        int showAmount = configFile.getLeaderboardNumberOfPlayers();
        // Fetches two more entries than the configured count; the LinkedHashMap copy keeps
        // getTop's order, which is the order the lines are printed in.
        LinkedHashMap<PlayerData, Object> dataMap = new LinkedHashMap<>(plugin.getLeaderboards().get(statType).getTop(showAmount + 2));
        int size = configFile.getLeaderboardMessage().size();
        List<String> configMessage = configFile.getLeaderboardMessage();
        String title = Utilities.getLBTitle(plugin, statType);
        // Clamps to the entries available, e.g. a configured 10 with only 4 entries gives 4 player
        // lines.
        if (dataMap.size() < showAmount) {
            showAmount = dataMap.size();
        }
        // PlaceholderAPI is only called when that plugin is loaded, so the command still works
        // without it.
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            configMessage = PlaceholderAPI.setPlaceholders(player, configMessage);
        }

        // count tracks the player lines printed and stops the inner loop at showAmount; e.g.
        // showAmount 10 with 12 entries fetched prints the first 10.
        int count = 1;
        for (int i = 0; i < size; i++) {
            String message = configMessage.get(i);

            if (message.contains("%players%")) {

                for (Map.Entry<PlayerData, Object> playerData : dataMap.entrySet()) {
                    String messages = configFile.getLeaderboardPlayerFormat();
                    // Double stats are rounded via MathUtil before comma formatting; other stat
                    // types go to addCommas unchanged.
                    Object stat = playerData.getKey().getStat(statType).getValue();
                    if (stat instanceof Double) {
                        stat = MathUtil.roundTwoDecimals((double) stat);
                    }
                    // The rank comes from the stat object rather than from the loop position, and
                    // %player% and %name% are both filled with the player's name.
                    player.sendMessage("" + messages.replace("%rank%", playerData.getKey().getStat(statType).getRank() + "")
                            .replace("%player%", playerData.getKey().getName()).replace("%name%", playerData.getKey().getName())
                            .replace("%amount%", MathUtil.addCommas(stat) + ""));

                    if (count >= showAmount) {
                        break;
                    }
                    count++;

                }
            } else {
                // Lines without %players% get & colour codes converted to § and %title% replaced
                // with the stat's leaderboard title.
                player.sendMessage(message.replace("&", "§").replace("%title%", title));
            }

        }

    }


}
