/*
 * Handles adding an amount to one player's stat: args[1] names a stored player record, args[2] a
 * stat type and args[3] an integer amount. onCommand checks the argument count and finds the
 * record by case-insensitive name among all loaded player data. It then validates the amount and
 * resolves the stat type, first with matchStatType and then by common name. Finally it adds the
 * amount, saves the record and reports the new total. onTabComplete suggests by argument position:
 * online player names, two stat words, then an amount placeholder.
 */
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

public class SBAddSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBAddSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public String getHelp() {
        return "Add amount to a players stats.";
    }

    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.ADD_USAGE);
    }

    @Override
    public Permission getPermission() {
        return Permission.ADD;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {

        // args[0] is never read here, while the steps below read args[1] to args[3], so fewer than
        // four entries gets the usage message instead of an index past the end.
        if (args.length < 4) {
            sender.sendMessage(getUsage());
            return true;
        }

        PlayerData target = null;

        // Records with a null name are skipped before equalsIgnoreCase is called on them. The loop
        // does not break, so if two records share a name ignoring case, the last one in iteration
        // order becomes the target.
        for (PlayerData playerData : plugin.getPlayerDataHolder().getAllPlayerDatas()) {
            if (playerData.getName() == null) continue;
            if (playerData.getName().equalsIgnoreCase(args[1])) {
                target = playerData;
            }
        }

        if (target == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.ADD_NOT_EXIST).replace("%name%", args[1]));
            return true;
        }

        // The amount is checked before Integer.parseInt so that a non-number gets a message
        // instead of reaching the parse.
        if (!MathUtil.isInt(args[3])) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.ADD_MUST_BE_NUMBER));
            return true;
        }
        int amount = Integer.parseInt(args[3]);
        // The lowercased text is used both for the stat lookups and as the %type% shown back to
        // the sender.
        String type = args[2].toLowerCase();

        StatType statType = StatType.matchStatType(type);

        // Fallback when the first lookup finds nothing, so a type can be given either way.
        if (statType == null) {
            statType = StatType.matchCommonNameStat(type);
        }

        if (statType == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PREFIX) + ChatColor.RED + type + ChatColor.GRAY + " is not a valid StatType.");
            StringBuilder types = new StringBuilder();
            // Valid types are listed by common name, and every entry, including the last, is
            // followed by ", ".
            for (StatType stat : StatType.values()) {
                types.append(stat.getCommonName()).append(", ");
            }
            sender.sendMessage(ChatColor.GRAY + "Valid Types are:");
            sender.sendMessage(ChatColor.AQUA + types.toString());
            return true;
        }
        target.addStat(statType, amount);

        // Saved right after the change, so the stored record matches the in-memory one before the
        // reply is sent.
        plugin.getPlayerDataHolder().saveSingle(target, true);

        // The cast to int drops any fractional part of the stat's value before it is formatted for
        // the message.
        int newAmount = (int) target.getStat(statType).getValue();


        // %name% is the name as the sender typed it, not the record's stored spelling; both
        // amounts go through addCommas for formatting.
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.ADD_DONE)
                .replace("%amount%", MathUtil.addCommas(amount))
                .replace("%newamount%", MathUtil.addCommas(newAmount))
                .replace("%name%", args[1])
                .replace("%type%", type));

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        // Length 2 means the player argument is being typed; suggestions come only from online
        // players, while onCommand also accepts stored records of offline players.
        if (args.length == 2) {
            List<String> playerNames = new ArrayList<>();
            // The online-player collection is copied into an array of exactly its size before the
            // names are read.
            Player[] players = new Player[Bukkit.getOnlinePlayers().size()];
            Bukkit.getOnlinePlayers().toArray(players);
            for (Player player : players) {
                playerNames.add(player.getName());
            }
            return playerNames;
        } else if (args.length == 3) {
            List<String> list = new ArrayList<>();
            // Only these two words are offered here, although onCommand accepts any type that
            // either lookup resolves.
            list.add("kills");
            list.add("deaths");
            return list;
        } else if (args.length == 4) {
            List<String> list = new ArrayList<>();
            list.add("<amount>");
            return list;
        }
        return null;
    }
}
