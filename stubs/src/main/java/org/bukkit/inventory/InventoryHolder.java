// Stand-in: Bukkit's InventoryHolder, written for this project's callers; not the real API.
package org.bukkit.inventory;

public interface InventoryHolder {
}
