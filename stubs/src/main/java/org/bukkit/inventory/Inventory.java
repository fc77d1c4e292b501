// Stand-in: Bukkit's Inventory, written for this project's callers; not the real API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/** Numbered slots of item stacks. setItem stores a copy; getItem returns the stored stack itself (null when empty). */
public class Inventory {
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(int size, String title) { this(InventoryType.CHEST, size, title); }
    public Inventory(InventoryType type, String title) { this(type, type.getDefaultSize(), title); }

    protected Inventory(InventoryType type, int size, String title) {
        this.title = title == null ? type.getDefaultTitle() : title;
        items = new ItemStack[size];
    }

    /** Harness: the title given at creation, shown by the views of this inventory. */
    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    public List<HumanEntity> getViewers() { return viewers; }

    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone(); }
    public void clear() { for (int i = 0; i < items.length; i++) items[i] = null; }

    /** Adds the stacks, filling similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < add.length; a++) {
            ItemStack it = add[a];
            if (it == null || it.getType() == Material.AIR) continue;
            int rest = it.getAmount(), max = it.getMaxStackSize();
            for (int i = 0; i < items.length && rest > 0; i++) {
                if (items[i] != null && items[i].isSimilar(it) && items[i].getAmount() < max) {
                    int n = Math.min(rest, max - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + n);
                    rest -= n;
                }
            }
            for (int i = 0; i < items.length && rest > 0; i++) {
                if (items[i] == null) {
                    int n = Math.min(rest, max);
                    items[i] = it.clone();
                    items[i].setAmount(n);
                    rest -= n;
                }
            }
            if (rest > 0) { ItemStack l = it.clone(); l.setAmount(rest); left.put(a, l); }
        }
        return left;
    }

    /** Removes every stack equal to item (type, meta and amount). */
    public void remove(ItemStack item) { for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].equals(item)) items[i] = null; }

    public int first(Material m) { for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].getType() == m) return i; return -1; }
    public int firstEmpty() { for (int i = 0; i < items.length; i++) if (items[i] == null) return i; return -1; }
    public boolean contains(Material m) { return first(m) >= 0; }
}
