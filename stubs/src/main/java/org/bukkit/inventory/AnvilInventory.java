// Stand-in: Bukkit's AnvilInventory, written for the AnvilGUI stand-in; not the real API.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** The 3 slots of an anvil (left input, right input, output) and the text typed into its name field. */
public class AnvilInventory extends Inventory {
    private String renameText;

    public AnvilInventory(String title) { super(InventoryType.ANVIL, title); }

    public String getRenameText() { return renameText; }
    /** Harness: what the player typed into the name field. */
    public void setRenameText(String text) { renameText = text; }
}
