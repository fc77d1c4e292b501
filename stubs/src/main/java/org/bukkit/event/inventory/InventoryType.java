// Stand-in: Bukkit's InventoryType, written for this project's callers; not the real API.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), ANVIL(3, "Repairing"), PLAYER(36, "Player"), CRAFTING(5, "Crafting");

    private final int size;
    private final String title;

    InventoryType(int size, String title) { this.size = size; this.title = title; }

    public int getDefaultSize() { return size; }
    public String getDefaultTitle() { return title; }
}
