// Stand-in: Bukkit's dropped Item entity, written for this project's callers; not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** A dropped item stack lying in the world. */
public class Item extends Entity {
    private ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(location, EntityType.DROPPED_ITEM, UUID.randomUUID());
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() { return stack.clone(); }
}
