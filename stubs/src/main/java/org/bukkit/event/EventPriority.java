// Stand-in for the Bukkit API's EventPriority (stubs/: not the real server).
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
