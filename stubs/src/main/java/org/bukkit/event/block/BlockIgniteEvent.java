// Stand-in: Bukkit's BlockIgniteEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A block is about to catch fire, by a player or not (player null). */
public class BlockIgniteEvent extends BlockEvent {
    private final Player player;

    public BlockIgniteEvent(Block block, Player player) { super(block); this.player = player; }

    public Player getPlayer() { return player; }
}
