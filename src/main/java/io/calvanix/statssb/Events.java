/*
 * Bukkit listener that keeps per-player stat data and scoreboards in step with joins, quits, world
 * changes and deaths. Each handler looks up the player's PlayerData through the plugin. Join
 * creates or loads that data, saves it and starts the board, while the other handlers only fetch
 * data that already exists. Deaths become DEATH and KILL increments passed to
 * PlayerStatManager.addStatAsync, with the victim's last hitter standing in when the game reports
 * no killer. World changes and deaths both check the config's enabled-world list when world
 * restriction is on.
 */
package io.calvanix.statssb;

import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.DebugLogger;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.stat.PlayerStatManager;
import io.calvanix.statssb.utils.Utilities;
import io.calvanix.statssb.utils.files.ConfigFile;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Events Class.
 *
 */
public class Events implements Listener {

    /**
     * Owning plugin; every handler gets its config, player data and stat manager from here.
     */
    private StatsSB plugin;

    /**
     * Registers itself with the plugin manager, so constructing an instance is enough to start
     * receiving events.
     */
    public Events(StatsSB plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }


    /**
     * Handle Player Join Event.
     *
     * @param joinEvent The event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent joinEvent) {
        Player player = joinEvent.getPlayer();
        // getOrInsert gives a first-time player a new record here, whereas the other handlers use
        // getPlayerData and only find data that already exists.
        PlayerData playerData = plugin.getPlayerDataHolder().getOrInsert(player.getUniqueId());
        playerData.setName(player.getName());
        plugin.getPlayerDataHolder().saveSingle(playerData, true);

        playerData.startBoard();
        Utilities.addToPlayerMaps(plugin, playerData);

        // The update notice goes only to admins, and only when an update was detected and update
        // checking is enabled in config.
        if (Permission.hasPermission(player, Permission.ADMIN)) {
            if (plugin.isNeedsUpdate()) {
                if (!plugin.getFileUtil().getConfigFile().isUpdateChecking()) {
                    return;
                }
                player.sendMessage(ChatColor.AQUA + "Stats Scoreboard Update available.");
                player.sendMessage(ChatColor.AQUA + "https://www.spigotmc.org/resources/stats-scoreboard.43424/");
            }
        }
    }

    /**
     * Player Leave Event.
     *
     * @param quitEvent The event.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent quitEvent) {
        Player player = quitEvent.getPlayer();
        PlayerData playerData = plugin.getPlayerData(player.getUniqueId());
        // Quitting only removes the scoreboard; nothing is saved in this handler.
        playerData.getBoard().remove();
    }

    /**
     * Check world change for scoreboard options.
     *
     * @param worldChangeEvent The event.
     */
    @EventHandler
    public void onWorldChangeEvent(PlayerChangedWorldEvent worldChangeEvent) {
        Player player = worldChangeEvent.getPlayer();
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        PlayerData playerData = plugin.getPlayerData(player.getUniqueId());

        DebugLogger.logDebugMessage("&cWorld Changed.");

        // When world restriction is off, a world change leaves the board as it is.
        if (!configFile.isDisableCertainWorlds()) {
            DebugLogger.logDebugMessage("&cDisable Worlds is not enabled.");
            return;
        }
        // With scoreboards disabled in config, the board is removed rather than restarted.
        if (!configFile.isScoreboardEnabled()) {
            playerData.getBoard().remove();
            return;
        }
        if (playerData == null) {
            return;
        }

        DebugLogger.logDebugMessage(configFile.getEnabledWorlds().toString());

        // Entering a world outside the enabled list removes the board; entering a listed world
        // marks it allowed and starts it again.
        if (!Utilities.containsString(player.getWorld().getName(), configFile.getEnabledWorlds())) {
            playerData.getBoard().remove();
            return;
        }
        playerData.getBoard().setAllowed(true);
        playerData.getBoard().start();

    }

    /**
     * Called when a player dies.
     *
     * @param deathEvent The event.
     */

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent deathEvent) {

        try {

            ConfigFile configFile = plugin.getFileUtil().getConfigFile();
            Player playerVictim = deathEvent.getEntity();
            // Entities carrying "NPC" metadata are skipped, so they never receive stats.
            if (deathEvent.getEntity().hasMetadata("NPC")) {
                return;
            }
            PlayerData user = plugin.getPlayerData(playerVictim.getUniqueId());
            // With world restriction on, a death in a world not on the enabled list records
            // nothing.
            if (configFile.isDisableCertainWorlds()) {
                if (!Utilities.containsString(playerVictim.getWorld().getName(), configFile.getEnabledWorlds())) {
                    return;
                }
            }

            PlayerStatManager statManager = plugin.getPlayerStatManager();
            // When the game reports no killer, credit falls back to the last player recorded as
            // hitting the victim.
            if (playerVictim.getKiller() == null) {
                if (user.getLastHitter() != null) {
                    PlayerData attacker = user.getLastHitter();
                    statManager.addStatAsync(user, attacker,
                            StatType.DEATH, 1);
                    // A self-inflicted last hit counts only as a death; no KILL is added and the
                    // last hitter is left in place.
                    if (user == attacker) {
                        return;
                    }
                    statManager.addStatAsync(attacker, null,
                            StatType.KILL, 1);
                    // Cleared after crediting, so a later death with no new hitter is not credited
                    // to the same attacker.
                    user.setLastHitter(null);
                    return;
                }
                // With neither a killer nor a last hitter, the victim is passed as its own
                // attacker for the DEATH stat.
                statManager.addStatAsync(user, user,
                        StatType.DEATH, 1);
                return;

            }


            // A killer is present: the victim gets DEATH, and the killer gets KILL unless both are
            // the same player.
            PlayerData attacker = plugin.getPlayerData(playerVictim.getKiller().getUniqueId());
            statManager.addStatAsync(user, attacker,
                    StatType.DEATH, 1);
            if (user == attacker) {
                return;
            }
            statManager.addStatAsync(attacker, null,
                    StatType.KILL, 1);
        } catch (Exception ex) {
            // Any failure, such as missing player data, is caught and only written to the debug
            // log, so the exception never leaves the event handler.
            DebugLogger.logDebugMessage("Error.PLAYER_DEATH_FAILED_TO_SAVE, " + ex.getMessage());
        }

    }

}
