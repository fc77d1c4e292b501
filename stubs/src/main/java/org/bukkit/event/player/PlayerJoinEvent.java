// Stand-in: Bukkit's PlayerJoinEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player joined the server. */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) { super(player); }
}
