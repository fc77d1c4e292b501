/*
 * Loads the tools a material accepts from its Req_Tools list. A key that names a vanilla item
 * becomes a bare stack with an empty name, empty lore and no enchantments. Any other key must name
 * a section in items.yml. That section's serialized stack supplies the display name, lore,
 * enchantment types and custom model data. Keys that match neither are reported with a warning and
 * skipped.
 */
package org.talberex.ultimate_blockregeneration.functions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

public class Tools {
    ItemStack tool;
    String Tool_Name;
    List<String> Tool_Lore;
    List<Enchantment> enchants;
    /**
     * Null for vanilla tools built with the single-argument constructor. For items.yml tools it is
     * 0 when the item has no custom model data.
     */
    Integer ModelData;

    public Tools(ItemStack tool, String tool_Name, List<String> tool_Lore, List<Enchantment> enchants, Integer ModelData) {
        this.tool = tool;
        this.Tool_Name = tool_Name;
        this.Tool_Lore = tool_Lore;
        this.enchants = enchants;
        this.ModelData = ModelData;
    }

    public Tools(ItemStack tool) {
        this.tool = tool;
        this.Tool_Name = "";
        this.Tool_Lore = new ArrayList<>();
        this.enchants = new ArrayList<>();
        this.ModelData = null;
    }

    public ItemStack getTool() {
        return tool;
    }

    public String getTool_Name() {
        return Tool_Name;
    }

    public void setTool_Name(String tool_Name) {
        Tool_Name = tool_Name;
    }

    public List<String> getTool_Lore() {
        return Tool_Lore;
    }

    public void setTool_Lore(List<String> tool_Lore) {
        Tool_Lore = tool_Lore;
    }

    public void setEnchants(List<Enchantment> enchants) {
        this.enchants = enchants;
    }

    public void setTool(ItemStack tool) {
        this.tool = tool;
    }

    public List<Enchantment> getEnchants() {
        return enchants;
    }

    /**
     * The name is upper-cased before valueOf, so "diamond_pickaxe" qualifies. Materials that are
     * not items return false and are then looked up in items.yml instead.
     */
    private static boolean isVanillaTool(String toolName) {
        try {
            Material material = Material.valueOf(toolName.toUpperCase());
            if (material.isItem()) return true;
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static List<Tools> LoadTools(YamlConfiguration yml, String type) {
        List<Tools> ld = new ArrayList<>();

        File itemsFile = new File(Ultimate_BlockRegeneration.instance.getDataFolder(), "items.yml");

        List<String> requiredTools = yml.getStringList("Materials." + type + ".Req_Tools");
        // An empty or absent list returns here, before items.yml is read.
        if (requiredTools.isEmpty()) return ld;
        YamlConfiguration itemsYml = YamlConfiguration.loadConfiguration(itemsFile);

        for (String key : requiredTools) {
            // The vanilla check runs first, so an items.yml section named after a vanilla item is
            // never consulted for that key.
            if (isVanillaTool(key)) {
                ItemStack tool = new ItemStack(Material.valueOf(key.toUpperCase()));
                Tools t = new Tools(tool);
                ld.add(t);
                continue;
            }

            if (itemsYml.isConfigurationSection(key)) {
                ItemStack item = ItemStack.deserialize(itemsYml.getConfigurationSection(key).getValues(false));
                String displayName = item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : "";
                List<String> lore = item.getItemMeta().hasLore() ? item.getItemMeta().getLore() : new ArrayList<>();
                // Only the enchantment types are kept; their levels are not stored.
                List<Enchantment> enchantments = new ArrayList<>(item.getItemMeta().getEnchants().keySet());
                // Absent custom model data is stored as 0, unlike the null used for vanilla tools.
                int customModelData = item.getItemMeta().hasCustomModelData() ? item.getItemMeta().getCustomModelData() : 0;
                Tools tool = new Tools(item, displayName, lore, enchantments, customModelData);
                ld.add(tool);
            } else {
                Messages.warn("Key '" + key + "' does not exist in the YAML configuration.");
            }
        }
        return ld;
    }


    @Override
    public String toString() {
        // Empty for vanilla tools, which have no name set.
        return Tool_Name;
    }
}
