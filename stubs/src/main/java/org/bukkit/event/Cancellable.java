// Stand-in: Bukkit's Cancellable, written for this project's callers; not the real API.
package org.bukkit.event;

/** An event whose action a handler can stop. */
public interface Cancellable {
    boolean isCancelled();
}
