/*
 * Reloads the plugin: it reloads file utilities, calls the plugin's onReload hook, restarts the
 * scoreboard of every online player, reboots holograms if the hologram manager is enabled, then
 * confirms to the sender. No sender type is checked and no arguments are read.
 */
package io.calvanix.statssb.commands.sb;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.Subcommand;
import io.calvanix.statssb.utils.DebugLogger;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.utils.files.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SBReloadSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBReloadSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public String getHelp() {
        return "Reloads the plugin configuration";
    }

    public String getUsage() {
        return "/statssb reload";
    }

    @Override
    public Permission getPermission() {
        return Permission.RELOAD;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        DebugLogger.logDebugMessage("&aReloading.");
        // Files are reloaded first; the plugin hook, the board restarts and the hologram reboot
        // all run after it, in that order.
        plugin.reloadFileUtils();
        plugin.onReload();
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Assumes every online player has player data with a board; each board is restarted so
            // it picks up the reloaded state.
            plugin.getPlayerData(p).getBoard().restart();
        }
        // Holograms are rebooted only when the manager reports itself enabled.
        if (plugin.getHologramManager().isEnabled()) {
            plugin.getHologramManager().rebootHolograms();
        }
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.RELOAD_SUCCESSFUL));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        return new ArrayList<>();
    }
}
