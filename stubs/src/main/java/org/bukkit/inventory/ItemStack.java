// Stand-in: Bukkit's ItemStack, written for this project's callers; not the real API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/** A material, an amount and an optional meta. Stacks are similar when type and meta match. */
public class ItemStack implements Cloneable {
    private static final ItemMeta EMPTY = new ItemMeta();

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type; this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /** A copy of the meta (a fresh one when unset); null for AIR. */
    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? new ItemMeta() : meta.clone(); }
    public boolean hasItemMeta() { return meta != null && !meta.equals(EMPTY); }
    public boolean setItemMeta(ItemMeta m) {
        if (type == Material.AIR) return false;
        meta = m == null ? null : m.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : meta.getEnchants(); }
    public boolean containsEnchantment(Enchantment e) { return meta != null && meta.hasEnchant(e); }
    public int getEnchantmentLevel(Enchantment e) { return meta == null ? 0 : meta.getEnchantLevel(e); }

    /** "type", "amount" (when not 1) and "meta" (when set), for saving into YAML. */
    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        // Bukkit's own serialize also writes a data-version key "v" ahead of the type; this stub
        // writes no version, so its map holds only type, amount and meta.
        m.put("type", type.name());
        if (amount != 1) m.put("amount", amount);
        // Bukkit puts the ItemMeta object itself under "meta" for configuration serialization;
        // this stub puts the plain map from ItemMeta.serialize instead.
        if (hasItemMeta()) m.put("meta", meta.serialize());
        return m;
    }

    /** Reads what serialize wrote, with nested values as Maps or as configuration sections. */
    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.getMaterial(String.valueOf(args.get("type")));
        if (type == null) throw new IllegalArgumentException("Unknown material " + args.get("type"));
        ItemStack s = new ItemStack(type, args.get("amount") instanceof Number n ? n.intValue() : 1);
        // Bukkit expects "meta" to be an ItemMeta already rebuilt by configuration serialization;
        // this stub rebuilds one itself from a map and reads only the keys below.
        Map<String, Object> m = map(args.get("meta"));
        if (m == null || type == Material.AIR) return s;
        ItemMeta im = new ItemMeta();
        if (m.get("display-name") != null) im.setDisplayName(String.valueOf(m.get("display-name")));
        if (m.get("lore") instanceof List<?> l) im.setLore(l.stream().map(String::valueOf).toList());
        if (m.get("custom-model-data") instanceof Number n) im.setCustomModelData(n.intValue());
        Map<String, Object> en = map(m.get("enchants"));
        if (en != null) en.forEach((k, v) -> {
            Enchantment e = Enchantment.getByName(k);
            if (e != null && v instanceof Number n) im.addEnchant(e, n.intValue(), true);
        });
        im.setUnbreakable(Boolean.TRUE.equals(m.getOrDefault("Unbreakable", m.get("unbreakable"))));
        if (m.getOrDefault("Damage", m.get("damage")) instanceof Number n) im.setDamage(n.intValue());
        Map<String, Object> pd = map(m.get("PublicBukkitValues"));
        if (pd != null) pd.forEach((k, v) -> im.getPersistentDataContainer().set(new NamespacedKey(k.substring(0, Math.max(0, k.indexOf(':'))), k.substring(k.indexOf(':') + 1)), PersistentDataType.STRING, String.valueOf(v)));
        s.setItemMeta(im);
        return s;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof ConfigurationSection c ? c.getValues(false) : o instanceof Map<?, ?> m ? (Map<String, Object>) m : null;
    }

    public boolean isSimilar(ItemStack o) {
        return o != null && o.type == type && Objects.equals(meta == null ? EMPTY : meta, o.meta == null ? EMPTY : o.meta);
    }

    @Override public boolean equals(Object o) { return o instanceof ItemStack s && s.amount == amount && isSimilar(s); }
    @Override public int hashCode() { return Objects.hash(type, amount, meta == null ? EMPTY : meta); }

    @Override public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.meta = meta == null ? null : meta.clone();
            return c;
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    @Override public String toString() { return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }
}
