// Stand-in: Bukkit's Axis, written for this project's callers; not the real API.
package org.bukkit;

public enum Axis { X, Y, Z }
