// Stand-in: ItemsAdder's CustomBlock, written for this project's callers; not the real API.
package dev.lone.itemsadder.api;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** A custom block. This stand-in has none registered, so lookups find nothing and place does nothing. */
public abstract class CustomBlock {
    public abstract String getNamespacedID();

    public static CustomBlock byItemStack(ItemStack item) {
        return null;
    }

    public static CustomBlock byAlreadyPlaced(Block block) {
        return null;
    }

    public static CustomBlock place(String namespacedID, Location location) {
        return null;
    }

    public static boolean remove(Location location) {
        return false;
    }
}
