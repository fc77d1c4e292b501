// Stand-in: Bukkit's BlockExplodeEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/** A block explodes. */
public class BlockExplodeEvent extends BlockEvent {
    public BlockExplodeEvent(Block block, List<Block> blocks) { super(block); }
}
