// Stand-in for the Bukkit API's Event (stubs/: not the real server).
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
