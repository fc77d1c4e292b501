// Stand-in: Bukkit's BlockState, written for this project's callers; not the real API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/** A snapshot of a block's data, which does not follow later changes of the block. */
public class BlockState {
    private final BlockData data;

    public BlockState(BlockData data) { this.data = data; }

    public Material getType() { return data.getMaterial(); }
    public BlockData getBlockData() { return data.clone(); }
}
