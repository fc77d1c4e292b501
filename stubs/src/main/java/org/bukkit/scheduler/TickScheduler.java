// Stand-in: the server side of Bukkit's scheduler, written for this project's callers; not the real API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Tasks run only when the server ticks. A delay of 0 or less means the next tick. Asynchronous tasks
 * run on a thread pool, and a tick returns only after the ones it started have finished.
 */
public class TickScheduler implements BukkitScheduler {
    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable run;
        final long period;
        final boolean async;
        long next;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable run, long next, long period, boolean async) {
            this.id = id; this.plugin = plugin; this.run = run; this.next = next; this.period = period; this.async = async;
        }

        @Override public int getTaskId() { return id; }

        public boolean isCancelled() { return cancelled; }

        @Override public void cancel() { cancelled = true; }

        void runLogged() {
            try {
                run.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + id + " for " + plugin.getName() + " generated an exception", t);
            }
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Async task");
        t.setDaemon(true);
        return t;
    });
    private long tick;
    private int ids;

    private synchronized Task add(Plugin plugin, Runnable run, long delay, long period, boolean async) {
        // A null or disabled plug-in throws IllegalArgumentException here; Bukkit throws
        // IllegalPluginAccessException for a disabled one.
        if (plugin == null || !plugin.isEnabled()) throw new IllegalArgumentException("Plug-in " + (plugin == null ? null : plugin.getName()) + " cannot schedule tasks while disabled");
        Task t = new Task(++ids, plugin, run, tick + Math.max(1, delay), period, async);
        tasks.add(t);
        return t;
    }

    @Override public BukkitTask runTask(Plugin p, Runnable r) { return add(p, r, 0, -1, false); }

    @Override public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return add(p, r, delay, -1, false); }

    /**
     * Here a period of zero or less repeats every tick; the CraftBukkit scheduler turns 0 into 1
     * but runs a negative period only once.
     */
    @Override public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, Math.max(1, period), false); }

    @Override public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return add(p, r, 0, -1, true); }

    @Override public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, Math.max(1, period), true); }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : tasks) if (t.plugin == plugin) t.cancel();
        tasks.removeIf(Task::isCancelled);
    }


    /** Advances one tick: runs the due tasks in order, then waits for the asynchronous ones started. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            tick++;
            tasks.removeIf(Task::isCancelled);
            for (Task t : tasks) if (t.next <= tick) due.add(t);
            due.sort(Comparator.comparingLong((Task t) -> t.next).thenComparingInt(t -> t.id));
        }
        List<Future<?>> started = new ArrayList<>();
        for (Task t : due) {
            if (t.cancelled) continue;
            synchronized (this) {
                if (t.period > 0) t.next += t.period; else tasks.remove(t);
            }
            if (t.async) started.add(pool.submit(t::runLogged)); else t.runLogged();
        }
        for (Future<?> f : started) {
            try {
                f.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
