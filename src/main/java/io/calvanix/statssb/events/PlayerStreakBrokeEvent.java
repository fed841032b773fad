package io.calvanix.statssb.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player's death ends their kill streak, for other plugins to listen to. The players
 * are null when offline.
 */
public class PlayerStreakBrokeEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player killer;
    private final Player victim;
    private final int streak;

    public PlayerStreakBrokeEvent(Player killer, Player victim, int streak) {
        this.killer = killer;
        this.victim = victim;
        this.streak = streak;
    }

    public Player getKiller() {
        return killer;
    }

    public Player getVictim() {
        return victim;
    }

    public int getStreak() {
        return streak;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
