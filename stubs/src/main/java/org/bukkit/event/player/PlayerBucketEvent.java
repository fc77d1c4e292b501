// Stand-in: Bukkit's PlayerBucketEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player is about to empty or fill a bucket at a block. */
public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {
    private final Block block;
    private boolean cancelled;

    protected PlayerBucketEvent(Player player, Block block) { super(player); this.block = block; }

    public Block getBlock() { return block; }
    @Override public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
