// Stand-in for the Bukkit API's Listener marker (stubs/: not the real server).
package org.bukkit.event;

public interface Listener {}
