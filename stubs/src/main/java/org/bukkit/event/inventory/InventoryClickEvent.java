// Stand-in: Bukkit's InventoryClickEvent, written for this project's callers; not the real API.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A player clicks a raw slot of an open view, holding the cursor item. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private final ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, ItemStack cursor) {
        this.view = view; this.rawSlot = rawSlot; this.click = click;
        this.cursor = cursor == null ? new ItemStack(Material.AIR) : cursor;
    }

    public InventoryView getView() { return view; }
    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return view.convertSlot(rawSlot); }
    /** The stack in the clicked slot, null when empty. */
    public ItemStack getCurrentItem() { return view.getItem(rawSlot); }
    public void setCurrentItem(ItemStack item) { view.setItem(rawSlot, item); }
    /** The stack on the cursor (AIR when none). */
    public ItemStack getCursor() { return cursor; }
    public ClickType getClick() { return click; }
    public boolean isLeftClick() { return click.isLeftClick(); }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public Inventory getClickedInventory() { return view.getInventory(rawSlot); }
    /** The view's top inventory. */
    public Inventory getInventory() { return view.getTopInventory(); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
