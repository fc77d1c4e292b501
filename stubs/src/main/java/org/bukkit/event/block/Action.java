// Stand-in: Bukkit's block Action, written for this project's callers; not the real API.
package org.bukkit.event.block;

public enum Action { LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK }
