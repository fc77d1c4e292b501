// Stand-in: ItemsAdder's CustomStack, written for this project's callers; not the real API.
package dev.lone.itemsadder.api;

import org.bukkit.inventory.ItemStack;

/** A custom item. This stand-in has none registered, so lookups find nothing. */
public abstract class CustomStack {
    public abstract String getNamespacedID();

    public abstract ItemStack getItemStack();

    public static CustomStack getInstance(String namespacedID) {
        return null;
    }

    public static CustomStack byItemStack(ItemStack item) {
        return null;
    }
}
