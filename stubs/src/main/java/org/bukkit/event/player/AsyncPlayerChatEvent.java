// Stand-in: Bukkit's AsyncPlayerChatEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player says a line in chat; unless cancelled it goes to the recipients. */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private String message;
    private final Set<Player> recipients;
    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player, String message, Set<Player> recipients) {
        super(player); this.message = message; this.recipients = recipients;
    }

    public String getMessage() { return message; }
    public Set<Player> getRecipients() { return recipients; }
    @Override public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
