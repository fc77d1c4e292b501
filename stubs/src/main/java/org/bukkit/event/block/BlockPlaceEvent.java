// Stand-in: Bukkit's BlockPlaceEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A player placed a block (already set); cancelling puts back what was there. */
public class BlockPlaceEvent extends BlockEvent {
    private final Player player;

    public BlockPlaceEvent(Block placed, Player player) { super(placed); this.player = player; }

    public Player getPlayer() { return player; }
}
