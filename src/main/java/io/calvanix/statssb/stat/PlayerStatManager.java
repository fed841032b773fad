/*
 * Applies stat changes to a player's data, saves that player and marks the affected leaderboards
 * as changed so the leaderboard timer rebuilds them. Adding kills also adds to the kill streak,
 * and a death resets the streak to zero. When a death has an attacker, a PlayerStreakBrokeEvent is
 * fired that carries the streak from before the change.
 */
package io.calvanix.statssb.stat;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.events.PlayerStreakBrokeEvent;
import io.calvanix.statssb.leaderboards.Leaderboard;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerStatManager {

    private StatsSB plugin;

    public PlayerStatManager(StatsSB plugin) {
        this.plugin = plugin;
    }

    public void addStatAsync(PlayerData user, StatType statType, Object amount) {
        addStatAsync(user, null, statType, amount);
    }

    public void addStatAsync(PlayerData user, PlayerData attacker, StatType statType, Object amount) {
        Leaderboard leaderboard = plugin.getLeaderboards().get(statType);

        // The streak is read before any update because a DEATH sets it to 0. For example, a player
        // with a streak of 4 who dies produces an event with 4.
        int oldStreak = (int) user.getStat(StatType.KILL_STREAK).getValue();

        user.addStat(statType, amount);

        if (statType == StatType.KILL) {
            // The kill amount is added to the streak as well, so two kills raise a streak of 3 to
            // 5.
            user.addStat(StatType.KILL_STREAK, amount);
        }

        if (statType == StatType.DEATH) {
            user.setStat(StatType.KILL_STREAK, 0);
        }
        plugin.getPlayerDataHolder().saveSingle(user, true);
        leaderboard.setStatsChanged(true);
        // KILL and DEATH also change the kill streak, so that leaderboard is marked for a rebuild
        // too.
        if (statType == StatType.KILL || statType == StatType.DEATH) {
            plugin.getLeaderboards().get(StatType.KILL_STREAK).setStatsChanged(true);
        }
        // Without an attacker, no streak event is fired.
        if (attacker == null) {
            return;
        }
        if (statType == StatType.DEATH) {
            // The same player is passed as both the killer and the victim.
            if (attacker.getUuid() == user.getUuid()) {
                Player player = Bukkit.getPlayer(attacker.getUuid());
                PlayerStreakBrokeEvent streakBrokeEvent = new PlayerStreakBrokeEvent(player, player, oldStreak);
                Bukkit.getPluginManager().callEvent(streakBrokeEvent);
                return;
            }
            // Players are looked up by UUID, so an offline player comes through as null.
            PlayerStreakBrokeEvent streakBrokeEvent = new PlayerStreakBrokeEvent(Bukkit.getPlayer(attacker.getUuid()), Bukkit.getPlayer(user.getUuid()), oldStreak);
            Bukkit.getPluginManager().callEvent(streakBrokeEvent);
        }
    }

    /**
     * Replaces the value directly, with no kill streak handling and no event.
     */
    public void setStatAsync(PlayerData user, StatType statType, Object amount) {
        Leaderboard leaderboard = plugin.getLeaderboards().get(statType);

        user.setStat(statType, amount);
        plugin.getPlayerDataHolder().saveSingle(user, true);
        leaderboard.setStatsChanged(true);
    }

    /**
     * Subtracts from the stat, with no kill streak handling and no event.
     */
    public void removeStatAsync(PlayerData user, StatType statType, Object amount) {
        Leaderboard leaderboard = plugin.getLeaderboards().get(statType);
        user.removeStat(statType, amount);
        plugin.getPlayerDataHolder().saveSingle(user, true);
        leaderboard.setStatsChanged(true);
    }
}
