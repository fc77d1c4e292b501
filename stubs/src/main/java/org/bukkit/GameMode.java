// Stand-in: Bukkit's GameMode, written for this project's callers; not the real API.
package org.bukkit;

public enum GameMode { SURVIVAL }
