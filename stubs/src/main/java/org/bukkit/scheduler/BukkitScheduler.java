// Stand-in for the Bukkit API's BukkitScheduler (stubs/: not the real server).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;

/** Sync tasks run in tick() on the main thread (delay 0 or 1: next tick); async ones on a small pool. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "async-task");
        t.setDaemon(true);
        return t;
    });
    private long tick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period));
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, 0); }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0); }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask t = new BukkitTask(plugin, task, true, 0, 0);
        tasks.add(t);
        pool.execute(() -> {
            if (!t.cancelled) call(t);
            synchronized (this) { tasks.remove(t); }
        });
        return t;
    }

    private synchronized BukkitTask add(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(plugin, task, false, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /** The tasks not yet cancelled or done. */
    public synchronized List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<>();
        for (BukkitTask t : tasks) if (!t.cancelled && t.next != Long.MAX_VALUE) pending.add(t);
        return pending;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) if (t.plugin == plugin) t.cancel();
    }

    /** Server side: advances one tick and runs the sync tasks now due. */
    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        long now;
        synchronized (this) {
            now = ++tick;
            tasks.removeIf(t -> t.cancelled || t.next == Long.MAX_VALUE);
            for (BukkitTask t : tasks) if (!t.async && t.next <= now) due.add(t);
        }
        due.sort(Comparator.comparingLong(t -> t.next));
        for (BukkitTask t : due) {
            if (t.cancelled) continue;
            t.next = t.period > 0 ? now + t.period : Long.MAX_VALUE;
            call(t);
        }
    }

    private static void call(BukkitTask t) {
        try {
            t.task.run();
        } catch (Throwable e) {
            t.plugin.getLogger().log(Level.SEVERE, "Task of " + t.plugin.getName() + " failed", e);
        }
    }

    /** Server side: drops sync tasks and waits (at most 10 s) for async ones. */
    public void shutdown() {
        synchronized (this) { for (BukkitTask t : tasks) if (!t.async) t.cancel(); }
        pool.shutdown();
        try {
            pool.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
