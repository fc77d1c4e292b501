// Stand-in: Bukkit's BlockDropItemEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/** The items a broken block is about to drop; those removed from the list are not dropped. */
public class BlockDropItemEvent extends BlockEvent {
    private final BlockState state;
    private final Player player;
    private final List<Item> items;

    public BlockDropItemEvent(Block block, BlockState state, Player player, List<Item> items) {
        super(block); this.state = state; this.player = player; this.items = items;
    }

    public BlockState getBlockState() { return state; }
    public Player getPlayer() { return player; }
    public List<Item> getItems() { return items; }
}
