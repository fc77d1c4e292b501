// Stand-in: Bukkit's BukkitTask, written for this project's callers; not the real API.
package org.bukkit.scheduler;

/** A scheduled task. */
public interface BukkitTask {
    int getTaskId();

    void cancel();
}
