/*
 * Holds one player's stats, name and scoreboard, fills placeholder text from them, and maps them
 * to and from a storage row for the aquaticdata library. Each of the first two constructors fills
 * the stat map with a zero Stat for every StatType and creates a Board, so getStat, addStat and
 * the placeholder code can look up any type without a null check. Serialization writes the seven
 * columns declared by getStructure, and deserialize reads the same keys back into the Stat objects
 * already in the map. The column names in getStructure, serialize, deserialize and
 * getDefaultDataValue must therefore stay in step.
 */
package io.calvanix.statssb.data;

import io.calvanix.aquaticdata.data.object.DataEntry;
import io.calvanix.aquaticdata.data.object.DataObject;
import io.calvanix.aquaticdata.data.storage.ColumnType;
import io.calvanix.aquaticdata.data.storage.SerializedData;
import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.board.Board;
import io.calvanix.statssb.stat.Stat;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.MathUtil;
import io.calvanix.statssb.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;

public class PlayerData implements DataObject {

    private StatsSB plugin;

    private UUID uuid;
    private String name;

    /**
     * Keyed by every StatType once populateStatMap has run; replacing it through setStatMap drops
     * that guarantee.
     */
    private Map<StatType, Stat> statMap;
    /**
     * Set from outside and only read here to fill %last_hitter%, which becomes an empty string
     * while this is null.
     */
    private PlayerData lastHitter;

    private Board board;


    /**
     * Leaves uuid and name unset, so getKey, startBoard and the placeholder code need them set,
     * for example by deserialize or the setters, before they run.
     */
    public PlayerData() {
        this.plugin = StatsSB.getInstance();
        populateStatMap();
        loadBoard();
    }

    public PlayerData(StatsSB plugin, UUID uuid) {
        this.plugin = plugin;
        this.uuid = uuid;
        populateStatMap();
        loadBoard();
    }

    public void loadBoard() {
        board = new Board(plugin, this);
    }

    public void startBoard() {
        // Bukkit.getPlayer gives null for an offline player; the board starts only when
        // Utilities.checkEnabledLocation accepts the player.
        if(Utilities.checkEnabledLocation(plugin, Bukkit.getPlayer(uuid))) board.start();
    }

    /**
     * This adds all stats onto the player for if an entry is missing or didn't exist before
     */
    private void populateStatMap() {
        if (statMap == null) statMap = new HashMap<>();
        for (StatType type : StatType.values()) {
            // Keeps any Stat already present and adds one with value 0 only for a type that is
            // absent or mapped to null, so calling this again never resets existing values.
            if (!statMap.containsKey(type) || statMap.get(type) == null) {
                Stat stat = new Stat(type, 0);
                statMap.put(type, stat);
            }
        }
    }

    /**
     * @param statType StatType wanted
     * @return Stat Class
     */
    public Stat getStat(StatType statType) {
        return statMap.get(statType);
    }

    /**
     * @param statType Statistic type to modify
     * @param amount   Amount of stat to add to current value
     */
    public void addStat(StatType statType, Object amount) {
        // Relies on populateStatMap having put every type in the map; a missing type would throw
        // NullPointerException here, and the same holds for removeStat and setStat.
        Stat stat = statMap.get(statType);
        stat.addNumberValue(amount);
    }

    /**
     * @param statType Statistic type to modify
     * @param amount   Amount of stat to subtract from current value
     */
    public void removeStat(StatType statType, Object amount) {
        Stat stat = statMap.get(statType);
        stat.removeNumberValue(amount);
    }

    /**
     * @param statType Statistic type to modify
     * @param amount   New amount of the stat
     */
    public void setStat(StatType statType, Object amount) {
        Stat stat = statMap.get(statType);
        stat.setValue(amount);
    }

    public List<String> replacePlaceholders(List<String> stringList) {
        List<String> replaced = new ArrayList<>();
        for (String s : stringList) {
            replaced.add(replacePlaceholders(s));
        }
        return replaced;
    }

    /**
     * Applies the single-string limit to each line separately and returns a new list in the same
     * order.
     */
    public List<String> replacePlaceholders(List<String> stringList, int limit) {
        List<String> replaced = new ArrayList<>();
        for (String s : stringList) {
            replaced.add(replacePlaceholders(s, limit));
        }
        return replaced;
    }

    public String replacePlaceholders(String string, int limit) {
        string = replacePlaceholders(string);
        // Truncation comes after every replacement, colour codes included, so the limit counts the
        // final characters; a limit of 16 keeps only the first 16 of them.
        if(string.length() > limit) return string.substring(0, limit);
        return string;
    }

    /**
     * This is for self made placeholders within the plugin
     *
     * @param string string to parse placeholders
     * @return Replaced string with placeholders
     */
    public String replacePlaceholders(String string) {
        // Kill, death and streak values are cast to Integer, so these stats must hold Integer
        // values or a ClassCastException is thrown.
        int kills = (Integer) getStat(StatType.KILL).getValue();
        int killsRank = getStat(StatType.KILL).getRank();
        int deaths = (Integer) getStat(StatType.DEATH).getValue();
        int deathsRank = getStat(StatType.DEATH).getRank();
        int streak = (Integer) getStat(StatType.KILL_STREAK).getValue();

        double kd = 0;
        // With no deaths the ratio is the kill count itself, so 7 kills and 0 deaths show 7, while
        // 7 kills and 2 deaths give 3.5; a negative death count leaves kd at 0.
        if (deaths == 0) {
            kd = kills;
        } else if (deaths >= 1) {
            kd = (double) kills / deaths;
        }

        String lastHit = "";
        if (lastHitter != null) {
            lastHit = lastHitter.getName();
        }

        // %rank% and %kills_rank% both show the kill rank. name must be set, since String.replace
        // throws on a null replacement. The & to § swap runs after the values are inserted, so an
        // & inside a player name also becomes a colour code.
        string = string.replace("%last_hitter%", lastHit)

                .replace("%kills%", MathUtil.addCommas(kills) + "")
                .replace("%rank%", "#" + MathUtil.addCommas(killsRank))
                .replace("%kills_rank%", "#" + MathUtil.addCommas(killsRank))
                .replace("%kills-rank%", "#" + MathUtil.addCommas(killsRank))

                .replace("%deaths_rank%", "#" + MathUtil.addCommas(deathsRank))
                .replace("%deaths-rank%", "#" + MathUtil.addCommas(deathsRank))

                .replace("%deaths%", MathUtil.addCommas(deaths) + "")
                .replace("%kd%", MathUtil.roundTwoDecimals(kd) + "")
                .replace("%streak%", MathUtil.addCommas(streak) + "")

                .replace("%player_name%", name)
                .replace("%player-name%", name)
                .replace("%player%", name)
                .replace("%user%", name)

                .replace("%uuid%", uuid + "")

                // colors
                .replace("&", "§");
        // Any placeholders left after the built-in ones are filled are passed on to Utilities with
        // this player.
        return Utilities.replacePlaceholders(plugin, this, string, false);
    }


    /*
    Serialization
     */


    @Override
    public Object getDefaultDataValue(String columnName) {
        // uuid and name default to an empty string; every other column, counts and ranks alike,
        // defaults to 0.
        switch (columnName) {
            case "uuid":
            case "name":
                return "";
            default:
                return 0;
        }
    }

    @Override
    public ArrayList<DataEntry<String, ColumnType>> getStructure() {
        ArrayList<DataEntry<String, ColumnType>> structure = new ArrayList<>();
        // These column names are the keys serialize writes and deserialize reads; streak is the
        // only stat without a rank column.
        structure.add(new DataEntry<>("uuid", ColumnType.VARCHAR_UUID));
        structure.add(new DataEntry<>("name", ColumnType.VARCHAR));

        structure.add(new DataEntry<>("kills", ColumnType.INTEGER));
        structure.add(new DataEntry<>("kills_rank", ColumnType.INTEGER));

        structure.add(new DataEntry<>("deaths", ColumnType.INTEGER));
        structure.add(new DataEntry<>("deaths_rank", ColumnType.INTEGER));

        structure.add(new DataEntry<>("streak", ColumnType.INTEGER));

        return structure;
    }

    @Override
    public String getKey() {
        // Rows are keyed by the UUID text, so uuid must be set before this object is stored.
        return uuid.toString();
    }

    @Override
    public void serialize(SerializedData serializedData) {
        // Writes the same seven keys getStructure declares, with ranks taken from the kill and
        // death Stat objects.
        serializedData.write("uuid", uuid);
        serializedData.write("name", name);

        int kills = (Integer) getStat(StatType.KILL).getValue();
        int killsRank = getStat(StatType.KILL).getRank();

        int streak = (Integer) getStat(StatType.KILL_STREAK).getValue();

        int deaths = (Integer) getStat(StatType.DEATH).getValue();
        int deathsRank = getStat(StatType.DEATH).getRank();

        serializedData.write("kills", kills);
        serializedData.write("kills_rank", killsRank);

        serializedData.write("deaths", deaths);
        serializedData.write("deaths_rank", deathsRank);

        serializedData.write("streak", streak);
    }

    @Override
    public void deserialize(SerializedData data) {

        uuid = data.applyAs("uuid", UUID.class);
        name = data.applyAs("name", String.class);

        // Loaded values go into the Stat objects the constructor created rather than new ones, so
        // the map keeps exactly one Stat per type.
        Stat kill = getStat(StatType.KILL);
        Stat death = getStat(StatType.DEATH);
        Stat streak = getStat(StatType.KILL_STREAK);

        int killsValue = data.applyAs("kills", int.class);
        int killsRank = data.applyAs("kills_rank", int.class);

        int deathsValue = data.applyAs("deaths", int.class);
        int deathsRank = data.applyAs("deaths_rank", int.class);

        int streakValue = data.applyAs("streak", int.class);

        kill.setValue(killsValue);
        kill.setRank(killsRank);

        death.setValue(deathsValue);
        death.setRank(deathsRank);

        streak.setValue(streakValue);
    }

    public PlayerData getCopy() {
        return new PlayerData(this);
    }

    /**
     * The copy shares the same stat map and board objects, so stat changes made through either
     * instance show in both; plugin and lastHitter are not copied and stay null.
     */
    public PlayerData(PlayerData playerData) {
        this.uuid = playerData.uuid;
        this.name = playerData.name;

        this.statMap = playerData.statMap;

        this.board = playerData.board;
    }

    public StatsSB getPlugin() {
        return plugin;
    }
    public UUID getUuid() {
        return uuid;
    }
    public String getName() {
        return name;
    }
    public Map<StatType, Stat> getStatMap() {
        return statMap;
    }
    public PlayerData getLastHitter() {
        return lastHitter;
    }

    public void setPlugin(StatsSB plugin) {
        this.plugin = plugin;
    }
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setStatMap(Map<StatType, Stat> statMap) {
        this.statMap = statMap;
    }
    public void setLastHitter(PlayerData lastHitter) {
        this.lastHitter = lastHitter;
    }

    public void setBoard(Board board) {
        this.board = board;
    }
    public Board getBoard() {
        return board;
    }
}
