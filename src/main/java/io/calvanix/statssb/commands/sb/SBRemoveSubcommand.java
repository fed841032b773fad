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
 * Implements Subcommand class to add a Remove subcommand to the SB command.
 *
 */
public class SBRemoveSubcommand implements Subcommand {
    private final StatsSB plugin;

    public SBRemoveSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public String getHelp() {
        return "Remove amount to a players stats.";
    }

    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.REMOVE_USAGE);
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
     * If everything is successful the method will proceed to remove the amount from the chosen StatType of the player, finally returning true.
     * @param sender CommandSender who is running the command, passed to catch player running commands
     * @param cmd command object for this command
     * @param args String array containing the args after the base command and the subcommand.
     * @return true no matter the outcome of the command
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        // args[0] is the subcommand word itself, so a full call is [sub, player, type, amount] and
        // anything shorter is missing a value.
        if (args.length < 4) {
            sender.sendMessage(getUsage());
            return true;
        }
        // The player is looked up by the name exactly as typed. Unknown names get the not-exist
        // message and nothing is changed.
        PlayerData target = plugin.getPlayerData(args[1]);
        if (target == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_NOT_EXIST).replace("%name%", args[1]));
            return true;
        }
        // The amount is checked before it is parsed, so the parse below only sees text that passed
        // MathUtil.isInt.
        if (!MathUtil.isInt(args[3])) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_MUST_BE_NUMBER));
            return true;
        }
        int amount = Integer.parseInt(args[3]);
        // The type is lowercased before both lookups. The lowercased form is also what the done
        // message shows.
        String type = args[2].toLowerCase();
        StatType statType = StatType.matchStatType(type);
        // If the type is not a StatType name, it falls back to matching a stat's common name.
        if (statType == null) statType = StatType.matchCommonNameStat(type);
        if (statType == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PREFIX) + ChatColor.RED + type + ChatColor.GRAY + " is not a valid StatType.");
            StringBuilder types = new StringBuilder();
            // Every common name is followed by ", ", so the last entry also ends with a comma and
            // space.
            for (StatType stat : StatType.values()) types.append(stat.getCommonName()).append(", ");
            sender.sendMessage(ChatColor.GRAY + "Valid Types are:");
            sender.sendMessage(ChatColor.AQUA + types.toString());
            return true;
        }
        // The stat is removed and saved before it is read back, so the message reports the stored
        // result rather than a value worked out here.
        target.removeStat(statType, amount);
        plugin.getPlayerDataHolder().saveSingle(target, true);
        // The stat's value must be an Integer, or this cast throws.
        int newAmount = (Integer) target.getStat(statType).getValue();
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_DONE)
                .replace("%amount%", MathUtil.addCommas(amount))
                .replace("%newamount%", MathUtil.addCommas(newAmount))
                .replace("%name%", args[1])
                .replace("%type%", type));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        // args still holds the subcommand, so length 2 means the player name is being typed.
        if (args.length == 2) {
            List<String> playerNames = new ArrayList<>();
            Player[] players = new Player[Bukkit.getOnlinePlayers().size()];
            Bukkit.getOnlinePlayers().toArray(players);
            for (Player player : players) playerNames.add(player.getName());
            return playerNames;
        }
        // Only kills and deaths are suggested, though onCommand accepts any StatType or common
        // name.
        if (args.length == 3) {
            List<String> list = new ArrayList<>();
            list.add("kills");
            list.add("deaths");
            return list;
        }
        if (args.length == 4) {
            List<String> list = new ArrayList<>();
            // This is a hint for the amount slot, not a value to complete.
            list.add("<amount>");
            return list;
        }
        return null;
    }
}
