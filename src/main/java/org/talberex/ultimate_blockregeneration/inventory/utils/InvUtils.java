package org.talberex.ultimate_blockregeneration.inventory.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.talberex.ultimate_blockregeneration.functions.Drops;

/**
 * Helpers for the menus: item building, crop names, and the block lists of the settings files.
 */
public class InvUtils {
    // Crop blocks and the items they are shown as, at the same index
    static final String[] PLURAL = {"CARROTS", "POTATOES", "BEETROOTS"};
    static final String[] SINGLE = {"CARROT", "POTATO", "BEETROOT"};

    public static ItemStack createItemStacks(Material material, String name, String... lore) {
        return createItemStacks(new ItemStack(material, 1), name, lore);
    }

    /**
     * Sets name and lore on the given stack and returns it; a stack without meta (AIR) is returned
     * as it is.
     */
    public static ItemStack createItemStacks(ItemStack item, String name, String... lore) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    public static String LiToStr(List<String> list) {
        return "§e" + list;
    }

    /**
     * The text between [ and ], or the whole text when it has no brackets.
     */
    public static String extractStr(String text) {
        int a = text.indexOf('['), b = text.indexOf(']', a + 1);
        return a < 0 || b < 0 ? text : text.substring(a + 1, b);
    }

    static String swap(String s, String[] from, String[] to) {
        for (int i = 0; i < from.length; i++) {
            if (from[i].equals(s)) return to[i];
        }
        return s;
    }

    public static String getSingleCrop(String name) {
        return swap(name, PLURAL, SINGLE);
    }

    public static String getPluralCrop(String name) {
        return swap(name, SINGLE, PLURAL);
    }

    public static Material getSingleMaterial(Material material) {
        return material == null ? null : Material.getMaterial(getSingleCrop(material.toString()));
    }

    public static List<String> getReplaceList(YamlConfiguration yml, String key) {
        return new ArrayList<>(yml.getStringList("Materials." + key + ".ReplaceBlock"));
    }

    public static List<String> getDelayList(YamlConfiguration yml, String key) {
        return new ArrayList<>(yml.getStringList("Materials." + key + ".DelayBlock"));
    }

    public static YamlConfiguration onReplace(List<String> list, YamlConfiguration yml, String key) {
        List<String> l = getReplaceList(yml, key);
        l.addAll(list);
        yml.set("Materials." + key + ".ReplaceBlock", l);
        return yml;
    }

    public static YamlConfiguration onDelay(List<String> list, YamlConfiguration yml, String key) {
        List<String> l = getDelayList(yml, key);
        l.addAll(list);
        yml.set("Materials." + key + ".DelayBlock", l);
        return yml;
    }

    /**
     * The non-empty stacks in slots from..to (inclusive), leaving out the skipped slots.
     */
    public static List<ItemStack> getMaterials(int from, int to, List<Integer> skipped, Inventory inventory) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            ItemStack it = inventory.getItem(i);
            if (!skipped.contains(i) && it != null && it.getType() != Material.AIR) items.add(it);
        }
        return items;
    }

    /**
     * Stores the item in items.yml under its type followed by its amount, e.g. DIAMOND5.
     */
    public static void ItemSave(Plugin plugin, ItemStack item) {
        File file = new File(plugin.getDataFolder(), "items.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set(item.getType() + String.valueOf(item.getAmount()), item.serialize());
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static List<ItemStack> loadItemstack(YamlConfiguration yml, String key) {
        List<ItemStack> items = new ArrayList<>();
        for (Drops d : Drops.LoadDropList(yml, key)) items.add(d.getItem());
        return items;
    }
}
