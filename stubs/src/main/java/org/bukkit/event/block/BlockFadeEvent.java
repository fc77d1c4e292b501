// Stand-in: Bukkit's BlockFadeEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/** A block is about to fade (ice melting, snow, coral...). */
public class BlockFadeEvent extends BlockEvent {
    public BlockFadeEvent(Block block) { super(block); }
}
