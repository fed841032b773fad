// Stand-in for the Bukkit API's PlayerDeathEvent (stubs/: not the real server).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerDeathEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;

    /**
     * Unlike Bukkit's event, this one holds only the player, with no drops, experience or death
     * message.
     */
    public PlayerDeathEvent(Player player) { this.player = player; }

    public Player getEntity() { return player; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
