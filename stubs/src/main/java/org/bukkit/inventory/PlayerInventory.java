// Stand-in: Bukkit's PlayerInventory, written for this project's callers; not the real API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** A player's 36 slots (0-8 the hotbar) and the held hotbar slot. */
public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() { super(InventoryType.PLAYER, null); }

    /** The held stack itself, or a new AIR stack when the hand is empty (never null). */
    public ItemStack getItemInMainHand() { ItemStack i = getItem(held); return i == null ? new ItemStack(Material.AIR) : i; }
    public void setItemInMainHand(ItemStack item) { setItem(held, item); }
}
