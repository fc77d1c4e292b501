// Stand-in: Bukkit's BlockPistonExtendEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/** A piston is about to extend. */
public class BlockPistonExtendEvent extends BlockEvent {
    public BlockPistonExtendEvent(Block block) { super(block); }
}
