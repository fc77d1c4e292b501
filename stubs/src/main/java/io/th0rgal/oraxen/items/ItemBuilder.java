// Stand-in: Oraxen's ItemBuilder, written for this project's callers; not the real API.
package io.th0rgal.oraxen.items;

import org.bukkit.inventory.ItemStack;

/** Builds the item stack of a custom item. */
public abstract class ItemBuilder {
    public abstract ItemStack build();
}
