/*
 * onEnable builds the parts in dependency order: files first, then the player store (which loads
 * every row and fills the name map), then one leaderboard per StatType ranked from those players,
 * then the stat manager, events, leaderboard thread and holograms, and last the command tables.
 * onCommand and onTabComplete send /statssb with a known first argument to a subcommand and every
 * other command name to its base command, checking the permission first through isAllowed. The
 * static instance and the getters give other classes the shared state. needsUpdate is written by
 * an async task and read on other threads.
 */
package io.calvanix.statssb;

import io.calvanix.statssb.commands.BaseCommand;
import io.calvanix.statssb.commands.Subcommand;
import io.calvanix.statssb.commands.lb.LeaderboardBaseCommand;
import io.calvanix.statssb.commands.sb.SBAddSubcommand;
import io.calvanix.statssb.commands.sb.SBBaseCommand;
import io.calvanix.statssb.commands.sb.SBDisplaysSubcommand;
import io.calvanix.statssb.commands.sb.SBHelpSubcommand;
import io.calvanix.statssb.commands.sb.SBHologramSubcommand;
import io.calvanix.statssb.commands.sb.SBReloadSubcommand;
import io.calvanix.statssb.commands.sb.SBRemoveSubcommand;
import io.calvanix.statssb.commands.sb.SBSetSubcommand;
import io.calvanix.statssb.commands.stats.StatsBaseCommand;
import io.calvanix.statssb.commands.tsb.TSBBaseCommand;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.data.PlayerDataHolder;
import io.calvanix.statssb.hologram.HologramManager;
import io.calvanix.statssb.leaderboards.Leaderboard;
import io.calvanix.statssb.leaderboards.LeaderboardThread;
import io.calvanix.statssb.stat.PlayerStatManager;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.Permission;
import io.calvanix.statssb.utils.files.FileUtil;
import io.calvanix.statssb.utils.files.MessageHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;

/**
 * The plugin's main class: starts every part and dispatches its commands.
 */
public class StatsSB extends JavaPlugin {

    /**
     * Set first in onEnable and null before then, which DebugLogger checks for.
     */
    private static StatsSB instance;

    private FileUtil fileUtil;
    private PlayerDataHolder playerDataHolder;
    /**
     * An EnumMap iterates in StatType declaration order; onEnable puts one leaderboard for every
     * value.
     */
    private final Map<StatType, Leaderboard> leaderboards = new EnumMap<>(StatType.class);
    /**
     * A HashMap keyed by the exact name, so lookups are case-sensitive; filled through
     * Utilities.addToPlayerMaps.
     */
    private final Map<String, PlayerData> playerNameMap = new HashMap<>();
    private PlayerStatManager playerStatManager;
    private LeaderboardThread leaderboardThread;
    private HologramManager hologramManager;
    /**
     * Checked once at enable; a HolographicDisplays plugin loaded later is not seen.
     */
    private boolean useHolographicDisplays;
    /**
     * volatile because the async update check writes it while other threads read it through
     * isNeedsUpdate.
     */
    private volatile boolean needsUpdate = false;

    /**
     * Keys are lower case, since lookups use cmd.getName().toLowerCase().
     */
    private final Map<String, BaseCommand> baseCommands = new HashMap<>();
    /**
     * Insertion order is kept, so tab completion offers subcommands in the order they are put
     * below.
     */
    private final Map<String, Subcommand> subcommands = new LinkedHashMap<>();

    @Override
    public void onEnable() {
        // Set before the other parts are built, so their constructors can already call
        // getInstance.
        instance = this;
        fileUtil = new FileUtil(this);
        try {
            // Must come before the leaderboards, which rank every player in this holder; the
            // SQLException is wrapped because onEnable cannot throw it, and the rest of onEnable
            // is skipped.
            playerDataHolder = new PlayerDataHolder(this);
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not load the stored stats", ex);
        }
        for (StatType statType : StatType.values()) {
            Leaderboard leaderboard = new Leaderboard(this, statType);
            // Built now so every stored player has a rank before any command or display reads one.
            leaderboard.build();
            leaderboards.put(statType, leaderboard);
        }
        playerStatManager = new PlayerStatManager(this);
        new Events(this);
        leaderboardThread = new LeaderboardThread(this, fileUtil.getConfigFile().getLeaderboardUpdateInterval());
        // Only checks that a plugin by that name is loaded.
        useHolographicDisplays = getServer().getPluginManager().getPlugin("HolographicDisplays") != null;
        hologramManager = new HologramManager(this);
        hologramManager.load();

        baseCommands.put("statssb", new SBBaseCommand(this));
        baseCommands.put("stats", new StatsBaseCommand(this));
        baseCommands.put("togglescoreboard", new TSBBaseCommand(this));
        baseCommands.put("leaderboard", new LeaderboardBaseCommand(this));
        subcommands.put("help", new SBHelpSubcommand());
        subcommands.put("reload", new SBReloadSubcommand(this));
        subcommands.put("hologram", new SBHologramSubcommand(this));
        subcommands.put("displays", new SBDisplaysSubcommand(this));
        subcommands.put("set", new SBSetSubcommand(this));
        subcommands.put("add", new SBAddSubcommand(this));
        subcommands.put("remove", new SBRemoveSubcommand(this));

        // Last, so the config it reads is already loaded.
        checkForUpdate();
    }

    /**
     * Reads the latest version off the main thread from the config's update-url; a version other
     * than this one means an update is out.
     */
    private void checkForUpdate() {
        if (!fileUtil.getConfigFile().isUpdateChecking()) {
            return;
        }
        String address = fileUtil.getConfigFile().getUpdateUrl();
        // The network read runs on an async task so a slow host cannot stall the main thread; the
        // task writes only needsUpdate.
        getServer().getScheduler().runTaskAsynchronously(this, () -> {
            try {
                URLConnection connection = URI.create(address).toURL().openConnection();
                // With both timeouts at 5000 ms, an unreachable host gives up after about five
                // seconds for connecting and again for reading.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    // trim drops a trailing newline, so a body of "1.2\n" compares equal to "1.2".
                    String latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                    // Any difference counts, not only a higher version.
                    needsUpdate = !latest.equals(getDescription().getVersion());
                }
            } catch (IOException | IllegalArgumentException ex) {
                getLogger().warning("Could not check for updates: " + ex);
            }
        });
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String name = cmd.getName().toLowerCase();
        // A first argument that is no known subcommand falls through to the statssb base command,
        // with all arguments.
        if (name.equals("statssb") && args.length > 0 && subcommands.containsKey(args[0].toLowerCase())) {
            Subcommand subcommand = subcommands.get(args[0].toLowerCase());
            if (!isAllowed(sender, subcommand.getPermission(), true)) {
                // Returning true after a denial keeps Bukkit from also printing the usage text;
                // isAllowed has already told the sender.
                return true;
            }
            return subcommand.onCommand(sender, cmd, args);
        }
        BaseCommand command = baseCommands.get(name);
        if (command == null) {
            // false for an unknown name lets Bukkit answer with the command's usage text.
            return false;
        }
        if (!isAllowed(sender, command.getPermission(), true)) {
            return true;
        }
        // With no arguments the argument-less overload is called.
        return args.length == 0 ? command.onCommand(sender, cmd) : command.onCommand(sender, cmd, args);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        String name = cmd.getName().toLowerCase();
        if (name.equals("statssb")) {
            if (args.length == 1) {
                // Prefix match ignoring case against every subcommand name, e.g. "re" gives reload
                // and remove.
                return StringUtil.copyPartialMatches(args[0], subcommands.keySet(), new ArrayList<>());
            }
            Subcommand subcommand = subcommands.get(args[0].toLowerCase());
            if (subcommand != null) {
                // A denied sender gets an empty list and no message, since tell is false here.
                return isAllowed(sender, subcommand.getPermission(), false) ? subcommand.onTabComplete(sender, cmd, args) : new ArrayList<>();
            }
        }
        // Reached by every other command, and by statssb when its first argument names no
        // subcommand.
        BaseCommand command = baseCommands.get(name);
        if (command == null || !isAllowed(sender, command.getPermission(), false)) {
            return new ArrayList<>();
        }
        return command.onTabComplete(sender, cmd, args);
    }

    /**
     * A null permission lets anyone in; tell is true for commands and false for tab completion, so
     * only commands send the denial message.
     */
    private boolean isAllowed(CommandSender sender, Permission permission, boolean tell) {
        if (permission == null || Permission.hasPermission(sender, permission)) {
            return true;
        }
        if (tell) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.NO_PERMISSION));
        }
        return false;
    }

    public void reloadFileUtils() {
        // Only re-reads the files; onReload applies the leaderboard interval.
        fileUtil.reload();
    }

    /**
     * Applies what the config sets outside per-call reads: the leaderboard update interval.
     */
    public void onReload() {
        // The old thread is cancelled before its replacement is built with the re-read interval.
        leaderboardThread.cancel();
        leaderboardThread = new LeaderboardThread(this, fileUtil.getConfigFile().getLeaderboardUpdateInterval());
    }

    public static StatsSB getInstance() {
        return instance;
    }

    public FileUtil getFileUtil() {
        return fileUtil;
    }

    public PlayerDataHolder getPlayerDataHolder() {
        return playerDataHolder;
    }

    public PlayerData getPlayerData(UUID uuid) {
        // null for a UUID that is not stored.
        return playerDataHolder.get(uuid);
    }

    public PlayerData getPlayerData(Player player) {
        return getPlayerData(player.getUniqueId());
    }

    /**
     * @return the stored or joined player under exactly this name, or null
     */
    public PlayerData getPlayerData(String name) {
        return playerNameMap.get(name);
    }

    public Map<String, PlayerData> getPlayerNameMap() {
        // The live map, so entries put through it are found by getPlayerData(String).
        return playerNameMap;
    }

    public PlayerStatManager getPlayerStatManager() {
        return playerStatManager;
    }

    public Map<StatType, Leaderboard> getLeaderboards() {
        // The live map; one entry per StatType after onEnable.
        return leaderboards;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public boolean isUseHolographicDisplays() {
        return useHolographicDisplays;
    }

    public boolean isNeedsUpdate() {
        // false until the async check completes and finds a version other than this one.
        return needsUpdate;
    }
}
