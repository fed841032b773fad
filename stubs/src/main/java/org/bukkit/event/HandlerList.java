// Stand-in for the Bukkit API's HandlerList (stubs/: not the real server; dispatch does not use it).
package org.bukkit.event;

public class HandlerList {
    public HandlerList() {}
}
