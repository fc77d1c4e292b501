// Stand-in: Bukkit's Damageable item meta, written for this project's callers; not the real API.
package org.bukkit.inventory.meta;

/** The damage (used durability) of an item; every ItemMeta here is Damageable. */
public interface Damageable {
    int getDamage();
    void setDamage(int damage);
}
