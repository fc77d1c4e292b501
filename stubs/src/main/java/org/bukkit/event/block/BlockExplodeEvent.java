// Stand-in: Bukkit's BlockExplodeEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/** A block explodes, destroying the listed blocks. */
public class BlockExplodeEvent extends BlockEvent {
    private final List<Block> blocks;

    public BlockExplodeEvent(Block block, List<Block> blocks) { super(block); this.blocks = blocks; }

    public List<Block> blockList() { return blocks; }
}
