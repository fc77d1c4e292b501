// Stand-in: Bukkit's Sound, written for this project's callers and default files; not the real API.
package org.bukkit;

public enum Sound {
    BLOCK_STONE_BREAK
}
