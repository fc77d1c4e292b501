// Stand-in: Bukkit's PlayerBucketFillEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerBucketEvent {
    public PlayerBucketFillEvent(Player player, Block block) { super(player, block); }
}
