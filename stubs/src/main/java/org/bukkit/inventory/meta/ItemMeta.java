// Stand-in: Bukkit's ItemMeta, written for this project's callers; not the real API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

/** Name, lore, model data, enchantments, unbreakable flag, damage and plug-in data of an item. */
public class ItemMeta implements Damageable, Cloneable {
    /**
     * Bukkit declares ItemMeta as an interface whose fields live in the server's implementation;
     * here the fields are held directly by this class.
     */
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private int damage;
    private PersistentDataContainer pdc = new PersistentDataContainer();

    public boolean hasDisplayName() { return displayName != null; }
    /** "" when unset. */
    public String getDisplayName() { return displayName == null ? "" : displayName; }
    /** null or "" clears the name. */
    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }

    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

    public boolean hasCustomModelData() { return customModelData != null; }
    public int getCustomModelData() { return customModelData == null ? 0 : customModelData; }
    public void setCustomModelData(Integer data) { customModelData = data; }

    public boolean hasEnchant(Enchantment e) { return enchants.containsKey(e); }
    public int getEnchantLevel(Enchantment e) { return enchants.getOrDefault(e, 0); }
    public Map<Enchantment, Integer> getEnchants() { return Collections.unmodifiableMap(new LinkedHashMap<>(enchants)); }

    /** False (nothing added) for a level outside 1..max unless ignoreLevelRestriction. */
    public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < e.getStartLevel() || level > e.getMaxLevel())) return false;
        Integer old = enchants.put(e, level);
        return old == null || old != level;
    }

    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int damage) { this.damage = damage; }

    public PersistentDataContainer getPersistentDataContainer() { return pdc; }

    /** The set fields, keyed as in a saved item: display-name, lore, custom-model-data, enchants, Unbreakable, Damage, PublicBukkitValues. */
    public Map<String, Object> serialize() {
        // The map the server's implementation writes also holds a "meta-type" key naming the kind
        // of meta; this stub leaves it out, so the map holds only the set fields.
        Map<String, Object> m = new LinkedHashMap<>();
        if (displayName != null) m.put("display-name", displayName);
        if (lore != null) m.put("lore", new ArrayList<>(lore));
        if (customModelData != null) m.put("custom-model-data", customModelData);
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            enchants.forEach((k, v) -> e.put(k.getName(), v));
            m.put("enchants", e);
        }
        if (unbreakable) m.put("Unbreakable", true);
        if (damage > 0) m.put("Damage", damage);
        if (!pdc.isEmpty()) m.put("PublicBukkitValues", pdc.serialize());
        return m;
    }

    @Override public ItemMeta clone() {
        try {
            ItemMeta c = (ItemMeta) super.clone();
            c.lore = lore == null ? null : new ArrayList<>(lore);
            c.enchants = new LinkedHashMap<>(enchants);
            c.pdc = new PersistentDataContainer();
            pdc.copyTo(c.pdc, true);
            return c;
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    @Override public boolean equals(Object o) {
        return o instanceof ItemMeta m && Objects.equals(m.displayName, displayName) && Objects.equals(m.lore, lore)
                && Objects.equals(m.customModelData, customModelData) && m.enchants.equals(enchants)
                && m.unbreakable == unbreakable && m.damage == damage && m.pdc.equals(pdc);
    }
    @Override public int hashCode() { return Objects.hash(displayName, lore, customModelData, enchants, unbreakable, damage, pdc); }
    @Override public String toString() { return "ItemMeta" + serialize(); }
}
