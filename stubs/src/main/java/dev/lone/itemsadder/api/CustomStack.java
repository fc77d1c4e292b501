// Stand-in: ItemsAdder's CustomStack, written for this project's callers; not the real API.
package dev.lone.itemsadder.api;

import org.bukkit.inventory.ItemStack;

/** A custom item. This stand-in has none registered, so lookups find nothing. */
public class CustomStack {
    private final String namespacedID;
    private final ItemStack itemStack;

    private CustomStack(String namespacedID, ItemStack itemStack) {
        this.namespacedID = namespacedID;
        this.itemStack = itemStack;
    }

    public String getNamespacedID() {
        return namespacedID;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public static CustomStack getInstance(String namespacedID) {
        return null;
    }

    public static CustomStack byItemStack(ItemStack item) {
        return null;
    }
}
