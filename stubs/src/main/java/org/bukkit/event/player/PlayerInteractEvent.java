// Stand-in: Bukkit's PlayerInteractEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

/** A player clicks a block. */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final Block clicked;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
        super(player); this.action = action; clicked = clickedBlock;
    }

    public Action getAction() { return action; }
    public Block getClickedBlock() { return clicked; }
    @Override public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
