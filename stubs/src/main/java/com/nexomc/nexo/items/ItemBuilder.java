// Stand-in: Nexo's ItemBuilder, written for this project's callers; not the real API.
package com.nexomc.nexo.items;

import org.bukkit.inventory.ItemStack;

/** Builds the item stack of a custom item. */
public abstract class ItemBuilder {
    public abstract ItemStack build();
}
