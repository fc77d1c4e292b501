// Stand-in: Bukkit's BukkitScheduler, written for this project's callers; not the real API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Runs tasks on server ticks (delays and periods in ticks; 20 a second), or on other threads for the asynchronous ones. */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    void cancelTasks(Plugin plugin);
}
