/*
 * Decides whether a held item counts as one of a regenerating block's required tools, comparing
 * material, display name, lore and enchantments against each configured tool in turn.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.features;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.functions.Tools;

public class Req_Tool {

    public static boolean Req_Tool(RegenBlock regenBlock, ItemStack itemStack) {
        // A block with no tool list accepts any item, an empty hand included; once a list exists,
        // an empty hand or air always fails.
        if (regenBlock.getTool().isEmpty()) {
            return true;
        }

        if (itemStack == null || itemStack.getType() == Material.AIR) {
            return false;
        }

        ItemMeta itemMeta = itemStack.getItemMeta();

        for (Tools t : regenBlock.getTool()) {
            ItemStack requiredTool = t.getTool();

            if (itemStack.getType() != requiredTool.getType()) {
                continue;
            }

            if (itemMeta == null) {
                continue;
            }

            // An empty name or lore on the configured tool means that property is not checked;
            // when set, it must match the item exactly, and lore must match line for line in
            // order.
            if (!t.getTool_Name().isEmpty() && (!itemMeta.hasDisplayName() || !itemMeta.getDisplayName().equals(t.getTool_Name()))) {
                continue;
            }

            if (!t.getTool_Lore().isEmpty() && (!itemMeta.hasLore() || !itemMeta.getLore().equals(t.getTool_Lore()))) {
                continue;
            }

            // The item needs every listed enchantment at any level, and may carry extra
            // enchantments. The first configured tool that passes all checks returns true.
            if (!itemStack.getEnchantments().keySet().containsAll(t.getEnchants())) {
                continue;
            }
            return true;
        }

        return false;
    }
}
