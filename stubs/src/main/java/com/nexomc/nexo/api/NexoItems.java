// Stand-in: Nexo's NexoItems, written for this project's callers; not the real API.
package com.nexomc.nexo.api;

import com.nexomc.nexo.items.ItemBuilder;
import org.bukkit.inventory.ItemStack;

/** Custom items. This stand-in has none registered, so lookups find nothing. */
public final class NexoItems {
    private NexoItems() {
    }

    public static boolean exists(String itemID) {
        return false;
    }

    public static boolean exists(ItemStack item) {
        return false;
    }

    public static String idFromItem(ItemStack item) {
        return null;
    }

    public static ItemBuilder itemFromId(String itemID) {
        return null;
    }
}
