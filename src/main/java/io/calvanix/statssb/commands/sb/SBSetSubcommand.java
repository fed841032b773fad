package io.calvanix.statssb.commands.sb;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.Subcommand;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.MathUtil;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.utils.files.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implements Subcommand class to add a Set subcommand to the SB command.
 *
 */
public class SBSetSubcommand implements Subcommand {
    private final StatsSB plugin;

    public SBSetSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public String getHelp() {
        return "Set players stats to a specific amount.";
    }

    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.SET_USAGE);
    }

    @Override
    public Permission getPermission() {
        return Permission.ADMIN;
    }

    /**
     * The logic for this subcommand.
     * First the method will check if there are the correct amount of args, returning the proper usage if there are not enough args.
     * Then it will proceed to check if the Player exists, if it does not the method will return true.
     * Then it will check if the input amount is an int, if it is not the method will return true.
     * Then it will check if the input StatType is valid checking both StatType and common name stats.
     * If the StatType is not valid the method will return true.
     * If everything is successful the method will proceed to set the chosen StatType to the amount specified, finally returning true.
     * @param sender CommandSender who is running the command, passed to catch player running commands
     * @param cmd command object for this command
     * @param args String array containing the args after the base command and the subcommand.
     * @return true no matter the outcome of the command
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        // args[0] is the subcommand word, so a full call is [sub, player, type, amount] and
        // anything shorter is missing a value.
        if (args.length < 4) {
            sender.sendMessage(getUsage());
            return true;
        }
        // The player is looked up by the name exactly as typed. Unknown names stop here without
        // any change.
        PlayerData target = plugin.getPlayerData(args[1]);
        if (target == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SET_NOT_EXIST).replace("%name%", args[1]));
            return true;
        }
        // The amount is validated before it is parsed, so the parse below only sees text that
        // passed MathUtil.isInt.
        if (!MathUtil.isInt(args[3])) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SET_MUST_BE_NUMBER));
            return true;
        }
        int amount = Integer.parseInt(args[3]);
        // The type is lowercased before both lookups, and that lowercased text is echoed in the
        // done message.
        String type = args[2].toLowerCase();
        StatType statType = StatType.matchStatType(type);
        // If the type is not a StatType name, it falls back to matching a stat's common name.
        if (statType == null) statType = StatType.matchCommonNameStat(type);
        if (statType == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PREFIX) + ChatColor.RED + type + ChatColor.GRAY + " is not a valid StatType.");
            StringBuilder types = new StringBuilder();
            // Each common name gets a trailing ", ", the last one included.
            for (StatType stat : StatType.values()) types.append(stat.getCommonName()).append(", ");
            sender.sendMessage(ChatColor.GRAY + "Valid Types are:");
            sender.sendMessage(ChatColor.AQUA + types.toString());
            return true;
        }
        // The stat is set and then saved straight away, so the change is stored before the sender
        // is told.
        target.setStat(statType, amount);
        plugin.getPlayerDataHolder().saveSingle(target, true);
        // The typed amount is echoed instead of reading the stat back after saving.
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SET_DONE)
                .replace("%newamount%", MathUtil.addCommas(amount))
                .replace("%name%", args[1])
                .replace("%type%", type));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        // args includes the subcommand, so length 2 means the player name is being typed.
        if (args.length == 2) {
            List<String> playerNames = new ArrayList<>();
            Player[] players = new Player[Bukkit.getOnlinePlayers().size()];
            Bukkit.getOnlinePlayers().toArray(players);
            for (Player player : players) playerNames.add(player.getName());
            return playerNames;
        }
        // Only kills and deaths are offered, though onCommand accepts every StatType and common
        // name.
        if (args.length == 3) {
            List<String> list = new ArrayList<>();
            list.add("kills");
            list.add("deaths");
            return list;
        }
        if (args.length == 4) {
            List<String> list = new ArrayList<>();
            list.add("<amount>");
            return list;
        }
        return null;
    }
}
