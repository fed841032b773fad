// Stand-in for the Bukkit API's BukkitTask (stubs/: not the real server).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A class here, whereas Bukkit's BukkitTask is an interface that also exposes a task id and owner.
 */
public class BukkitTask {
    final Plugin plugin;
    final Runnable task;
    final boolean async;
    final long period;
    long next;
    volatile boolean cancelled;

    BukkitTask(Plugin plugin, Runnable task, boolean async, long next, long period) {
        this.plugin = plugin;
        this.task = task;
        this.async = async;
        this.next = next;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
    public boolean isSync() { return !async; }
}
