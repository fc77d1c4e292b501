// Stand-in: Nexo's ItemBuilder, written for this project's callers; not the real API.
package com.nexomc.nexo.items;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Builds the item stack of a custom item. */
public class ItemBuilder {
    private final Material type;

    public ItemBuilder(Material type) {
        this.type = type;
    }

    public ItemStack build() {
        return new ItemStack(type);
    }
}
