// Stand-in: Bukkit's OfflinePlayer, written for this project's callers; not the real API.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A player known by UUID and name, online or not. */
public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();

    boolean isOnline();

    /** The online player, or null. */
    Player getPlayer();
}
