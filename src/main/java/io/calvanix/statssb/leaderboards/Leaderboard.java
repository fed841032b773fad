package io.calvanix.statssb.leaderboards;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.stat.Stat;
import io.calvanix.statssb.stat.StatType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All stored players ranked by one stat, highest first, as of the last build.
 */
public class Leaderboard {

    private final StatsSB plugin;
    private final StatType statType;

    private Map<PlayerData, Object> ranking = new LinkedHashMap<>();
    private boolean statsChanged = false;

    public Leaderboard(StatsSB plugin, StatType statType) {
        this.plugin = plugin;
        this.statType = statType;
    }

    /**
     * Sorts every stored player by the stat and sets each one's rank, 1 for the top.
     */
    public void build() {
        List<PlayerData> players = new ArrayList<>(plugin.getPlayerDataHolder().getAllPlayerDatas());
        players.sort(Comparator.comparingDouble((PlayerData playerData) -> ((Number) playerData.getStat(statType).getValue()).doubleValue()).reversed());
        Map<PlayerData, Object> built = new LinkedHashMap<>();
        int rank = 1;
        for (PlayerData playerData : players) {
            Stat stat = playerData.getStat(statType);
            stat.setRank(rank++);
            built.put(playerData, stat.getValue());
        }
        ranking = built;
        statsChanged = false;
    }

    /**
     * @return true when the stats were flagged changed and the leaderboard was rebuilt
     */
    public boolean buildIfChanged() {
        if (!statsChanged) {
            return false;
        }
        build();
        return true;
    }

    /**
     * @return the first amount players in rank order, with their values as of the last build
     */
    public Map<PlayerData, Object> getTop(int amount) {
        Map<PlayerData, Object> top = new LinkedHashMap<>();
        for (Map.Entry<PlayerData, Object> entry : ranking.entrySet()) {
            if (top.size() >= amount) {
                break;
            }
            top.put(entry.getKey(), entry.getValue());
        }
        return top;
    }

    public void setStatsChanged(boolean statsChanged) {
        this.statsChanged = statsChanged;
    }

    public StatType getStatType() {
        return statType;
    }
}
