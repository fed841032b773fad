package io.calvanix.statssb.commands.tsb;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.commands.BaseCommand;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.utils.Utilities;
import io.calvanix.statssb.utils.files.ConfigFile;
import io.calvanix.statssb.utils.files.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implementation of BaseCommand for the TSB command.
 *
 */
public class TSBBaseCommand extends BaseCommand {
    private final StatsSB plugin;

    public TSBBaseCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public Permission getPermission() {
        // The permission is declared here, but the toggle logic below does not check it itself.
        return Permission.TOGGLE_SCOREBOARD;
    }

    /**
     * The logic for this base command.
     * First the method will check if the sender is a player, if they are not the method will return true.
     * Then it will check to make sure the scoreboard is enabled in the config, if it is not the method will return true.
     * Then it will check if certain worlds are disabled, if they are then the method will check that the worldName is on the enabled worlds list. If the player is not in an enabled world it will return true.
     * Then it will check if the scoreboard is toggled off, if it is it will toggle it on, start it and then return true.
     * Otherwise, it will toggle the scoreboard off, remove it and return true.
     * @param sender CommandSender who is running the command, passed to catch player received data
     * @param cmd command object for this command
     * @return true no matter the outcome of the command
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd) {
        if (!(sender instanceof Player)) {
            // This console message is built in place, not taken from MessageHandler.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&bStatsSB&3] &cCannot be run from console."));
            return true;
        }
        Player player = (Player) sender;
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        // A board switched off server-wide cannot be toggled on by any player.
        if (!configFile.isScoreboardEnabled()) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SERVER_DISABLED_BOARD));
            return true;
        }


        PlayerData playerData = plugin.getPlayerData(player.getUniqueId());
        // The world filter only applies when the config enables it. The current world's name must
        // then be on the enabled list, or the toggle is refused.
        if (configFile.isDisableCertainWorlds() && !Utilities.containsString(player.getWorld().getName(), configFile.getEnabledWorlds())) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.WORLD_DISABLED_BOARD));
            return true;
        }
        // This is a toggle: an off board is marked on and started, and an on board is marked off
        // and removed.
        if (!playerData.getBoard().isToggledOn()) {
            playerData.getBoard().setToggledOn(true);
            playerData.getBoard().start();
            player.sendMessage(configFile.getScoreboardToggleOn());
            return true;
        }
        playerData.getBoard().setToggledOn(false);
        playerData.getBoard().remove();
        player.sendMessage(configFile.getScoreboardToggleOff());
        return true;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String[] args) {
        // Arguments are ignored, so any arguments still toggle the board.
        return onCommand(sender, cmd);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String[] args) {
        // Returns an empty list, not null, so no suggestions are returned for this command.
        return new ArrayList<>();
    }
}
