// Stand-in: Bukkit's BlockBurnEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/** A block is about to be destroyed by fire. */
public class BlockBurnEvent extends BlockEvent {
    public BlockBurnEvent(Block block) { super(block); }
}
