// Stand-in: Bukkit's PlayerBucketEmptyEvent, written for this project's callers; not the real API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketEmptyEvent extends PlayerBucketEvent {
    public PlayerBucketEmptyEvent(Player player, Block block) { super(player, block); }
}
