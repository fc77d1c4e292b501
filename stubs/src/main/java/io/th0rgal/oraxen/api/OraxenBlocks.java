// Stand-in: Oraxen's OraxenBlocks, written for this project's callers; not the real API.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.mechanics.Mechanic;
import org.bukkit.Location;
import org.bukkit.block.Block;

/** Custom blocks. This stand-in has none registered, so lookups find nothing and place does nothing. */
public final class OraxenBlocks {
    private OraxenBlocks() {
    }

    public static boolean isOraxenBlock(Block block) {
        return false;
    }

    public static boolean isOraxenBlock(String itemID) {
        return false;
    }

    public static Mechanic getOraxenBlock(Location location) {
        return null;
    }

    public static void place(String itemID, Location location) {
    }
}
