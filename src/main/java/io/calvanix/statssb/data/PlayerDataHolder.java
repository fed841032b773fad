package io.calvanix.statssb.data;

import io.calvanix.aquaticdata.data.storage.SQLiteStorage;
import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.utils.Utilities;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds every stored player, loaded from the SQLite file in the data folder at start and put into the
 * name map.
 */
public class PlayerDataHolder {

    private final StatsSB plugin;
    private final SQLiteStorage storage;
    private final Map<UUID, PlayerData> playerDatas = new ConcurrentHashMap<>();

    public PlayerDataHolder(StatsSB plugin) throws SQLException {
        this.plugin = plugin;
        plugin.getDataFolder().mkdirs();
        storage = new SQLiteStorage(new File(plugin.getDataFolder(), "playerdata.db"), "player_data", new PlayerData().getStructure());
        for (PlayerData playerData : storage.loadAll(PlayerData::new)) {
            playerDatas.put(playerData.getUuid(), playerData);
            Utilities.addToPlayerMaps(plugin, playerData);
        }
    }

    /**
     * @return the stored player, or null
     */
    public PlayerData get(UUID uuid) {
        return playerDatas.get(uuid);
    }

    /**
     * @return the stored player, or a new one that is kept from now on
     */
    public PlayerData getOrInsert(UUID uuid) {
        return playerDatas.computeIfAbsent(uuid, key -> new PlayerData(plugin, key));
    }

    /**
     * Saves the player off the main thread when async, otherwise at once.
     */
    public void saveSingle(PlayerData playerData, boolean async) {
        if (async) {
            plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> save(playerData));
            return;
        }
        save(playerData);
    }

    private void save(PlayerData playerData) {
        try {
            storage.save(playerData);
        } catch (SQLException ex) {
            plugin.getLogger().warning("Could not save the stats of " + playerData.getName() + ": " + ex.getMessage());
        }
    }

    public Collection<PlayerData> getAllPlayerDatas() {
        return playerDatas.values();
    }
}
