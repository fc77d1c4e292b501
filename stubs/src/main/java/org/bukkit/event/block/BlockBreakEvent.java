// Stand-in: Bukkit's BlockBreakEvent, written for this project's callers; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A player is about to break a block; drops and experience can be switched off. */
public class BlockBreakEvent extends BlockEvent {
    private final Player player;
    private boolean dropItems = true;
    private int exp;

    public BlockBreakEvent(Block block, Player player) { super(block); this.player = player; }

    public Player getPlayer() { return player; }
    public boolean isDropItems() { return dropItems; }
    public void setDropItems(boolean drop) { dropItems = drop; }
    public int getExpToDrop() { return exp; }
    public void setExpToDrop(int exp) { this.exp = exp; }
}
