// Stand-in: Bukkit's InventoryView, written for this project's callers; not the real API.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** An open inventory as a player sees it: the top inventory's slots first, then the player's
 *  (raw top+0..26 are player slots 9-35, top+27..35 the hotbar 0-8). */
public class InventoryView {
    private final Inventory top;
    private final PlayerInventory bottom;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory top, PlayerInventory bottom, HumanEntity player, String title) {
        this.top = top; this.bottom = bottom; this.player = player; this.title = title;
    }

    public Inventory getTopInventory() { return top; }
    public PlayerInventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public String getTitle() { return title; }
    public int countSlots() { return top.getSize() + 36; }

    /** The inventory holding this raw slot, or null outside the view. */
    public Inventory getInventory(int rawSlot) {
        return rawSlot < 0 || rawSlot >= countSlots() ? null : rawSlot < top.getSize() ? top : bottom;
    }

    /** The slot number inside the inventory that holds the raw slot. */
    public int convertSlot(int rawSlot) {
        int s = rawSlot - top.getSize();
        return s < 0 ? rawSlot : s < 27 ? s + 9 : s - 27;
    }

    public ItemStack getItem(int rawSlot) { Inventory i = getInventory(rawSlot); return i == null ? null : i.getItem(convertSlot(rawSlot)); }
    public void setItem(int rawSlot, ItemStack item) { Inventory i = getInventory(rawSlot); if (i != null) i.setItem(convertSlot(rawSlot), item); }
}
