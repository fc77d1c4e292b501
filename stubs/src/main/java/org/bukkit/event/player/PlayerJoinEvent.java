// Stand-in: Bukkit's PlayerJoinEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player joined the server. */
public class PlayerJoinEvent extends PlayerEvent {
    private String joinMessage;

    public PlayerJoinEvent(Player player, String joinMessage) { super(player); this.joinMessage = joinMessage; }

    public String getJoinMessage() { return joinMessage; }
    public void setJoinMessage(String message) { joinMessage = message; }
}
