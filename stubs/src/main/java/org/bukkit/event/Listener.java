// Stand-in: Bukkit's Listener, written for this project's callers; not the real API.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods are registered. */
public interface Listener {}
