// Stand-in: Bukkit's ServicePriority, written for this project's callers; not the real API.
package org.bukkit.plugin;

/** Priority of a registered service; the highest wins. */
public enum ServicePriority { Lowest, Low, Normal, High, Highest }
