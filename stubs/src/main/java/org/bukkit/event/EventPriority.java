// Stand-in: Bukkit's EventPriority, written for this project's callers; not the real API.
package org.bukkit.event;

/** Handlers run from LOWEST to NORMAL. */
public enum EventPriority { LOWEST, LOW, NORMAL }
