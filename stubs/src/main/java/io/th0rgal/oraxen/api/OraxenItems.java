// Stand-in: Oraxen's OraxenItems, written for this project's callers; not the real API.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.items.ItemBuilder;
import org.bukkit.inventory.ItemStack;

/** Custom items. This stand-in has none registered, so lookups find nothing. */
public final class OraxenItems {
    private OraxenItems() {
    }

    public static String getIdByItem(ItemStack item) {
        return null;
    }

    public static ItemBuilder getItemById(String itemID) {
        return null;
    }
}
