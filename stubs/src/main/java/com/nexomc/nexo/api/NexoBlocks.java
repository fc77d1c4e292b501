// Stand-in: Nexo's NexoBlocks, written for this project's callers; not the real API.
package com.nexomc.nexo.api;

import com.nexomc.nexo.mechanics.custom_block.CustomBlockMechanic;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/** Custom blocks. This stand-in has none registered, so lookups find nothing and place does nothing. */
public final class NexoBlocks {
    private NexoBlocks() {
    }

    public static boolean isCustomBlock(String itemID) {
        return false;
    }

    public static boolean isCustomBlock(Block block) {
        return false;
    }

    public static CustomBlockMechanic customBlockMechanic(BlockData blockData) {
        return null;
    }

    public static BlockData blockData(String itemID) {
        return null;
    }

    public static void place(String itemID, Location location) {
    }
}
