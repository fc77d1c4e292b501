// Stand-in: Bukkit's Enchantment, written for this project's callers; not the real API.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

/** The enchantments the project names, under their Bukkit names, with their game keys and top levels. */
public final class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", "silk_touch", 1);
    public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", "fortune", 3);
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY", "unbreaking", 3);
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", "efficiency", 5);

    private final String name, key;
    private final int maxLevel;

    private Enchantment(String name, String key, int maxLevel) {
        this.name = name; this.key = key; this.maxLevel = maxLevel;
        BY_NAME.put(name, this);
    }

    public String getName() { return name; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }

    /** By Bukkit name (e.g. DIG_SPEED) or by game key (efficiency, minecraft:efficiency); null if none. */
    public static Enchantment getByName(String name) {
        if (name == null) return null;
        Enchantment e = BY_NAME.get(name);
        if (e != null) return e;
        for (Enchantment x : BY_NAME.values()) if (name.equals(x.key) || name.equals("minecraft:" + x.key)) return x;
        return null;
    }
}
