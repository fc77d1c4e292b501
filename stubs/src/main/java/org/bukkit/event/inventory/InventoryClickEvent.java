// Stand-in: Bukkit's InventoryClickEvent, written for this project's callers; not the real API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A player clicks a raw slot of an open view. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        this.view = view; this.rawSlot = rawSlot; this.click = click;
    }

    public InventoryView getView() { return view; }
    public int getRawSlot() { return rawSlot; }
    /** The stack in the clicked slot, null when empty. */
    public ItemStack getCurrentItem() { return view.getItem(rawSlot); }
    public ClickType getClick() { return click; }
    public boolean isRightClick() { return click.isRightClick(); }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    /** The view's top inventory. */
    public Inventory getInventory() { return view.getTopInventory(); }
    @Override public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
