// Stand-in: Bukkit's PlayerInteractEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/** A player clicks (a block or the air), holding an item or nothing (null). */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final ItemStack item;
    private final Block clicked;
    private final BlockFace face;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        super(player); this.action = action; this.item = item; clicked = clickedBlock; face = clickedFace;
    }

    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public boolean hasItem() { return item != null; }
    public Block getClickedBlock() { return clicked; }
    public boolean hasBlock() { return clicked != null; }
    public BlockFace getBlockFace() { return face; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
