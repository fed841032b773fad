/*
 * Creates or deletes leaderboard holograms, keeping holograms.yml in the plugin data folder in
 * step with the hologram manager's in-memory map. onCommand requires a player, loads the YAML file
 * fresh on each call and branches on args[1]. Delete takes a name and removes the file section,
 * the live hologram and the map entry. Create takes a name and a stat type, writes the player's
 * world and coordinates under the lowercased name, saves, reloads the board for that type and
 * spawns the hologram one block above the player. onTabComplete suggests an action, then a name
 * placeholder or the existing keys, then kill or death.
 */
package io.calvanix.statssb.commands.sb;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.Subcommand;
import io.calvanix.statssb.hologram.HologramManager;
import io.calvanix.statssb.hologram.StatHologram;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.utils.Utilities;
import io.calvanix.statssb.utils.files.MessageHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SBHologramSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBHologramSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public String getHelp() {
        return "Create or Delete holograms";
    }

    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_USAGE);
    }

    @Override
    public Permission getPermission() {
        return Permission.ADMIN;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }
        Player player = (Player) sender;

        // The file is loaded on every call, before the argument checks, so edits are applied to
        // its current contents rather than to a cached copy.
        File holofile = new File(plugin.getDataFolder(), "holograms.yml");
        FileConfiguration holoList = YamlConfiguration.loadConfiguration(holofile);

        // Only the subcommand word was given. An args[1] that is neither create nor delete falls
        // through both branches and returns with no message.
        if (args.length == 1) {
            player.sendMessage(getUsage());
            return true;
        }

        if (!plugin.isUseHolographicDisplays()) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_NO_HDDISPLAYS));
            return true;
        }

        HologramManager hologramManager = plugin.getHologramManager();

        if (args[1].equalsIgnoreCase("delete")) {
            if (args.length != 3) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_DELETE_USAGE));
                return true;
            }
            String name = args[2];
            boolean exists = false;
            StatHologram sbHologram = null;
            // Delete looks the name up as an exact, case-sensitive map key, while create stores
            // names lowercased and checks duplicates ignoring case.
            if (plugin.getHologramManager().getHolograms().containsKey(name)) {
                exists = true;
                sbHologram = hologramManager.getHolograms().get(name);
            }

            if (!exists) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_DELETE_NOT_EXIST).replace("%name%", name));
                return true;
            }
            // Setting the path to null removes the whole section. The file is saved first, then
            // the live hologram is deleted and its map entry removed, so the manager no longer
            // hands it out.
            holoList.set("holograms." + name, null);
            Utilities.saveFile(holofile, holoList);
            sbHologram.delete();
            hologramManager.getHolograms().remove(name);
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_DELETE_DONE).replace("%name%", name));
        } else if (args[1].equalsIgnoreCase("create")) {
            if (args.length != 4) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_CREATE_USAGE));
                return true;
            }
            // Same two-step lookup as the add command: enum match first, then common name.
            StatType statType = StatType.matchStatType(args[3]);
            if (statType == null) {
                statType = StatType.matchCommonNameStat(args[3]);
            }
            if (statType == null) {
                sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PREFIX) + ChatColor.RED + args[3] + ChatColor.GRAY + " is not a valid StatType.");
                StringBuilder types = new StringBuilder();
                // Here valid types are listed by enum name, and each one is followed by ", ".
                for (StatType stat : StatType.values()) {
                    types.append(stat.name()).append(", ");
                }
                sender.sendMessage(ChatColor.GRAY + "Valid Types are:");
                sender.sendMessage(ChatColor.AQUA + types.toString());
                return true;
            }

            // The name is lowercased before the duplicate check and storage. Example: "Top" and an
            // existing id "top" count as the same hologram.
            String name = args[2].toLowerCase();
            boolean exists = false;
            for (StatHologram statHologram : hologramManager.getHolograms().values()) {
                if (statHologram.getId().equalsIgnoreCase(name)) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_CREATE_EXISTS).replace("%name%", name));
                return true;
            }

            // The type is stored by common name, not enum name.
            String type = statType.getCommonName();
            holoList.set("holograms." + name + ".type", type);
            // The world is stored by name. The coordinates are the player's exact position, while
            // the live hologram below is spawned one block higher on y.
            holoList.set("holograms." + name + ".location.world", player.getLocation().getWorld().getName());
            holoList.set("holograms." + name + ".location.x", player.getLocation().getX());
            holoList.set("holograms." + name + ".location.y", player.getLocation().getY());
            holoList.set("holograms." + name + ".location.z", player.getLocation().getZ());
            Utilities.saveFile(holofile, holoList);
            // The board for this stat type is reloaded after the file is saved and before the
            // hologram is created.
            Utilities.reloadBoard(plugin, statType);
            hologramManager.create(name, statType, player.getLocation().add(0, 1, 0));
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_CREATE_DONE).replace("%name%", name));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        if (args.length == 2) {
            List<String> list = new ArrayList<>();
            list.add("create");
            list.add("delete");
            return list;
        } else if (args.length == 3) {
            if (args[1].equalsIgnoreCase("create")) {
                List<String> list = new ArrayList<>();
                list.add("<name>");
                return list;
            } else if (args[1].equalsIgnoreCase("delete")) {
                // Delete suggestions are the manager's map keys, the same keys the delete branch
                // checks with containsKey.
                return new ArrayList<>(plugin.getHologramManager().getHolograms().keySet());
            }
        } else if (args.length == 4) {
            if (args[1].equalsIgnoreCase("create")) {
                List<String> list = new ArrayList<>();
                list.add("kill");
                list.add("death");
                return list;
            }
        }
        // Any other position or action gets an empty suggestion list.
        return new ArrayList<>();
    }
}
