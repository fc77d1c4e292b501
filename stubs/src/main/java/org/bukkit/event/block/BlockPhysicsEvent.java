// Stand-in: Bukkit's BlockPhysicsEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/** A block is about to update from a neighbour's change. */
public class BlockPhysicsEvent extends BlockEvent {
    public BlockPhysicsEvent(Block block) { super(block); }
}
