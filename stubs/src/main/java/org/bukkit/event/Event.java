// Stand-in: Bukkit's Event, written for this project's callers; not the real API.
package org.bukkit.event;

/** Base of every event passed to PluginManager.callEvent. */
public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
